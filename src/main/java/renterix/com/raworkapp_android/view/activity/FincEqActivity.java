/*
 * Runs a screen where the user reports a fault on one piece of equipment and can go on to start
 * work on it at once. initView reads session values from shared preferences and endpoint pieces
 * from a local table, then sends the equipment query and the workflow query without either waiting
 * for the other. The workflow's ZERO node decides which action buttons show. Photos and voice
 * notes upload to a file service as they are made, and the returned file names go into the JSON
 * create request. On the "Enter" path a successful create leads to an assign or grab call, which
 * opens the next work screen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.model.adapter.AudioAdapter;
import renterix.com.raworkapp_android.model.adapter.GvImageAdapter;
import renterix.com.raworkapp_android.model.adapter.TaskTypeJdAdapter;
import renterix.com.raworkapp_android.model.adapter.TaskTypeQdAdapter;
import renterix.com.raworkapp_android.model.adapter.WorkRecyclerAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.BehalfRepairsTFBean;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.CreateBean;
import renterix.com.raworkapp_android.model.bean.EquipBehalfBean;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.GetEquipQueryBean;
import renterix.com.raworkapp_android.model.bean.GetSevrRolesStaffBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.ReadUserBean;
import renterix.com.raworkapp_android.model.bean.ScanBean;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.model.bean.VoiceFileBean;
import renterix.com.raworkapp_android.utils.AndroidVersionUtil;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 设备报修界面
 * 流程ZERO节点
 */

public class FincEqActivity extends BaseActivity {

    /**
     * Every view field below is filled by ButterKnife.bind in initView, so each one is null until
     * initView has run; ButterKnife requires each id to exist in the bound layout.
     */
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    @BindView(R.id.iv_uplaa)
    RelativeLayout IvUplaa;
    @BindView(R.id.linwork)
    LinearLayout Linwork;
    @BindView(R.id.work_recy_view)
    RecyclerView WorkRecyView;
    /**
     * Filled from the equipment query's useplace and sent as the fault address; both action
     * buttons require its trimmed text to be 3 to 60 characters long.
     */
    @BindView(R.id.et_customer_phone)
    EditText etUserphone;
    /**
     * Shows the equipment name returned by the equipment query; the user never types into it.
     */
    @BindView(R.id.et_username)
    TextView etUsername;
    @BindView(R.id.et_customer_address)
    RelativeLayout etUseraddress;
    @BindView(R.id.textView4)
    TextView textView4;
    /**
     * Shows the urgency label picked in the popup from HttpgetMatterCD, while the matching code is
     * kept in grade.
     */
    @BindView(R.id.tv_numji)
    TextView tvNmji;
    @BindView(R.id.rl_chose_grade)
    RelativeLayout rlChoseGrade;
    @BindView(R.id.textView5)
    TextView textView5;
    /**
     * Shows "onetypename-typename" from the type picker result, for example "Electrical-Lighting"
     * when those two names come back.
     */
    @BindView(R.id.tv_item_type)
    TextView tvBaoshitype;
    @BindView(R.id.rl_chose_type)
    RelativeLayout rlChoseType;
    /**
     * Shows the photo count as "n/4", refreshed by handler message 0 and by the delete button in
     * the photo grid.
     */
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_sweep)
    ImageView ivSweep;
    @BindView(R.id.iv_upla)
    RelativeLayout ivUpla;
    /**
     * Visibility is set from the ZERO workflow node in handler case 10 and again after the type
     * picker returns; a click runs HttpCommit("Enter").
     */
    @BindView(R.id.bt_chuli)
    Button btChuli;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.et_deal_content)
    EditText etDealconnt;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_voice)
    TextView Tvvoice;
    /**
     * Appears only while the record button is held; its background steps through the yuyin_voice
     * drawables to track the measured level.
     */
    @BindView(R.id.dm_rl_bg)
    RelativeLayout dmrlbg;
    @BindView(R.id.iv_lie)
    ImageView ivlie;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    @BindView(R.id.lv_voice)
    ListView voiceLv;
    /**
     * Press-and-hold control: touch down starts a recording and touch up stops it. There is no
     * click handler.
     */
    @BindView(R.id.voice_recording)
    ImageButton voiceRecording;


    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName(); // 当前类的名字,用于打印

    private SharedPrefUtil sharedPreferences;
    /**
     * Name of the shared preferences file that the session keys below are read from in initView.
     */
    private final String ProjectConstant_USER_SHARED = "user";//sp文件名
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
     * Folder name appended to the external storage root to build mFilePath for recordings.
     */
    private final String ProjectConstant_AUDIO = "/audio/";//默认保存路径
    /**
     * Folder name appended to the external storage root to build mSavePictures for camera output.
     */
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";// 保存照片路径
    private final String ProjectConstant_PNG = ".png";//保存图片后缀名
    private final String ProjectConstant_UNDER_LINE = "_";
    private final String ProjectConstant_MPTHREE = ".mp3";//保存录音后缀名
    /**
     * FileProvider authority; it must match the provider declared in the app manifest, or
     * getUriForFile throws on API 24 and later.
     */
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";//兼容7.0FILEPROVIDER
    //录音提示用
    private final int RECORD_SUCCESS = 100;
    /**
     * Message codes 100 to 104 for mHandler. They are kept apart from the codes 0 and 10 that the
     * same handler uses for the photo grid and the workflow.
     */
    private final int RECORD_FAIL = 101;
    private final int RECORD_TOO_SHORT = 102;
    private final int PLAY_COMPLETION = 103;//播放完毕
    private final int PLAY_ERROR = 104;//播放失败

    /**
     * Shares the value 1 with PICK. This does not clash, because permission results and activity
     * results come back through separate callbacks.
     */
    private final int PERMISSIONS_REQUEST_FOR_AUDIO = 1;
    /**
     * Used twice: as the request code for EnterAndWorkActivity, whose result closes this screen,
     * and as handler message 10, which applies the workflow.
     */
    private final int ENTER = 10;

    /**
     * Endpoint pieces are read once, when the activity is built. Each service URL is put together
     * as Http + Service + Slash + Gateway + Slash + the endpoint name.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetEquipQuery = DBManagerSingletonUtil.getDBManager().qurey("GetEquipQuery");//设施保修信息查询

    private final String EquipOneSelf = DBManagerSingletonUtil.getDBManager().qurey("EquipOneSelf");
    private final String Create = DBManagerSingletonUtil.getDBManager().qurey("Create");  //保修创建
    private final String Receive = DBManagerSingletonUtil.getDBManager().qurey("Receive");//接单
    private final String Appoint = DBManagerSingletonUtil.getDBManager().qurey("Appoint");//派单
    private final String Grabbing = DBManagerSingletonUtil.getDBManager().qurey("Grabbing");//抢单
    private final String GetSevrRolesStaff = DBManagerSingletonUtil.getDBManager().qurey("GetSevrRolesStaff");//派单角色人员

    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");  //文件服务地址
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private final String VoiceApi = DBManagerSingletonUtil.getDBManager().qurey("VoiceApi");
    private final String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");


    /**
     * initView compares this value with Conn to turn on the special handling that sets checkDT.
     */
    private final String SPECIAL_ENTERPRISE_NUM = DBManagerSingletonUtil.getDBManager().qurey("SPECIAL_ENTERPRISE_NUM");//特殊企业号


    private String Service;
    private String Gateway;
    private String Conn;
    private String code;
    /**
     * Result codes of the latest equipment query or create reply. They are overwritten by
     * whichever reply arrives last.
     */
    private int codee;
    private int wscode;
    /**
     * Target file for a camera shot on API 24 to 28 and below; it is built as mSavePictures + Ck +
     * "_" + pics.
     */
    private File cameraSavePath;
    private String Ck;
    /**
     * Base64 form of the latest photo. onActivityResult sets it right before uploadImg reads it.
     */
    private String imgString;
    /**
     * Photo file name made from the current millisecond time plus ".png". It is also the name sent
     * to the image service, and it survives a restart through onSaveInstanceState.
     */
    private String pics;
    /**
     * Fault type id from the type picker, sent as property. HttpCommit requires it unless
     * idServtype is "DT".
     */
    private String servtype;
    private String workname;
    private String name;
    /**
     * File names returned by the image service, one per photo uploaded without error. HttpCommit
     * sends the list as img and its size as eventpic.
     */
    private ArrayList<String> imageBeanlist = new ArrayList<>();
    /**
     * Workflow nodes whose terminal is "Mobile". The ZERO, BEGIN and TRANSFER nodes are looked up
     * from this list.
     */
    private ArrayList<ServiceWorkflowBean.DataBean> dataBeanArrayList = new ArrayList<>();
    /**
     * Request code 2. Its result branch uploads the returned image uri without adding a thumbnail.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;
    /**
     * True for the special enterprise or when opened with a "from" extra. It changes the title and
     * is passed on when going to FacilitiesActivity.
     */
    private boolean checkDT = false;
    private String auth;
    private String idequip;
    private String accesstokens;
    private GvImageAdapter gvImageAdapter;
    private String devicecode;
    private PopupWindow popu;
    /**
     * Equipment query reply. HttpgetMatterCD and HttpCommit both return early while it or its data
     * is null.
     */
    private GetEquipQueryBean appLogin;
    private ServiceWorkflowBean appLoginServiceWorkflowBean;

    /**
     * The workflow node whose nodecode is "ZERO", chosen in handler case 10. Its btncommit decides
     * how HttpCommit continues.
     */
    private ServiceWorkflowBean.DataBean dataBean;


    /**
     * Urgency code chosen in the popup. HttpCommit requires it unless idServtype is "DT".
     */
    private String grade;
    private String nodecodee;
    /**
     * Sent as terminal in the create request; it matches the "Mobile" terminal kept from the
     * workflow.
     */
    private String btncommitt;

    private TaskTypeQdAdapter taskQdAd;
    private TaskTypeJdAdapter taskTypeJdAdapter;
    int selectorPosition;

    /**
     * Recording folder under the external storage root. recordOperation creates it on demand with
     * mkdirs.
     */
    private String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + ProjectConstant_AUDIO;
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;


    private WorkRecyclerAdapter workRecyclerAdapter;

    /**
     * Single worker thread, so each recorder release and setup runs in the order it was submitted.
     */
    private ExecutorService mExecutorService;//线程池
    /**
     * Pending recorder setup. stopRecord waits on it, so a quick release cannot act before the
     * recorder exists.
     */
    private Future<?> mRecordTask;
    private MediaRecorder mMediaRecorder;//媒体录制
    /**
     * Set right after MediaRecorder.start succeeds. stopRecord subtracts it from endTime to get
     * the recording length.
     */
    private long startTime;
    private long endTime;
    private File mAudioFile;
    private FileBean bean;
    /**
     * Recordings shown in voiceLv. It is cleared on every touch down, so it holds at most the
     * latest recording.
     */
    private List<FileBean> dataList;
    private AudioAdapter mAudioAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * Upload entry for the latest recording. It is replaced for each kept recording, and
     * voiceupload fills in its file name.
     */
    private EquipBehalfBean.VoiceBean voiceBean = new EquipBehalfBean.VoiceBean();
    /**
     * Voice entries sent by HttpCommit. voiceupload clears it before adding, so it holds at most
     * one entry.
     */
    private List<EquipBehalfBean.VoiceBean> voiceBeanList = new ArrayList<>();

    private volatile boolean isPlaying;
    private volatile boolean isTrial;

    @Override
    public int initLayout() {
        return R.layout.activity_finc_eq;
    }

    @Override
    public void initView() {
        // Binding has to come first, because the title and the later visibility changes use the
        // bound views.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.equipment_repair);

        // Session values saved at login. A key that is missing comes back as the empty string
        // given as the default.
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        idrou = sharedPreferences.getString(ProjectConstant_IDROLES, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");


        // A non-empty "trial" value turns on trial mode. initView, initData and onViewClicked then
        // skip almost everything, and only the back button works.
        String trial = sharedPreferences.getPrimitiveString("trial", null);
        isTrial = !PublicUtils.isEmpty(trial);
        // The equipment id and Ck come from the caller. When either is missing, nothing is fetched
        // and each action asks the user to pick equipment.
        idequip = getIntent().getStringExtra("idequip");
        Ck = getIntent().getStringExtra("listck");
        idspecs = getIntent().getStringExtra("idspecs");

        // Terminal and version values sent with the create, receive, grab and assign requests.
        btncommitt = "Mobile";
        nodecodee = "2021.0.0.1";

        // Created before the trial-mode return, because onDestroy calls shutdownNow on it in every
        // mode.
        mExecutorService = Executors.newSingleThreadExecutor();
        if (isTrial) {
            return;
        }

        // Created only outside trial mode. That is enough, since the touch and list handlers that
        // use it are set up only in initData, which also returns early in trial mode.
        dataList = new ArrayList<>();

        /**
         * 下拉框适配器
         */
        taskQdAd = new TaskTypeQdAdapter(this);
        // Adapter for the urgency popup list; HttpgetMatterCD gives it data each time the popup
        // opens.
        taskTypeJdAdapter = new TaskTypeJdAdapter(this);

        // Service type sent with every workflow and order request; it stays "BX" unless the
        // special enterprise opens this screen with idspecs "DT".
        idServtype = "BX";// 默认服务类型

        // For the special enterprise with idspecs "DT", the type and urgency rows are hidden. This
        // matches HttpCommit skipping the grade and servtype checks for "DT".
        if (Conn.equals(SPECIAL_ENTERPRISE_NUM)) {//特殊企业处理
            checkDT = true;
            if ("DT".equals(idspecs)) {
                rlChoseType.setVisibility(View.GONE);
                rlChoseGrade.setVisibility(View.GONE);
                idServtype = "DT";
            }
        }
        // Any non-empty "from" extra also turns on checkDT, whatever the enterprise.
        String from = getIntent().getStringExtra("from");
        if (!PublicUtils.isEmpty(from)) {// 从电梯设备查询进入
            checkDT = true;
        }
        if (checkDT) {
            tvTitle.setText("电梯维修");
        }
        // The equipment query and the workflow query run at the same time. Either reply may come
        // first, and each sets different state.
        if (idequip != null && Ck != null) {
            HttpList();
            getServiceWorkflowHttp(Ck);//获取工作流
        }
    }


    /**
     * 查询设备信息
     */
    private void HttpList() {
        try {
            // Form-encoded POST that builds the query string by plain concatenation, with no URL
            // encoding of the values. The reply fills appLogin and the two equipment fields.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetEquipQuery, "platform=" + Conn
                            + "&Conn=" + Conn
                            + "&ck=" + Ck
                            + "&accesstokens=" + accesstokens
                            + "&UserCode=" + code
                            + "&idequip=" + idequip
                            + "&name=" + name
                            + "&code=" + code
                            + "&Auth=" + auth
                            + "&devicecode=" + devicecode
                    , new HttpUtils.CallBack() {

                        @Override
                        public void onRequestComplete(String result) {
                            Log.e(TAG, result.toString());
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            appLogin = GsonUtil.GsonToBean(result, GetEquipQueryBean.class);
                            if (appLogin == null) {
                                return;
                            }

                            codee = appLogin.getCode();
                            wscode = appLogin.getWsCode();
                            // The reply counts as a success when either code is 1, for example
                            // code 1 with wsCode 0; the workflow reply needs both codes to be 1.
                            if (codee == 1 || wscode == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The views can only be changed on the UI thread, so the
                                        // equipment name and use place are applied inside
                                        // runOnUiThread.
                                        etUsername.setText(appLogin.getData().getEquipment());
                                        etUserphone.setText(appLogin.getData().getUseplace());
                                        etUsername.setText(appLogin.getData().getEquipment());
                                    }
                                });
                            } else {
                                // On failure the server message is shown. appLogin still holds the
                                // parsed reply, so HttpCommit's guard does not stop on a null
                                // value.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(FincEqActivity.this, appLogin.getMsg());
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        if (isTrial) {
            return;
        }
        // Press-and-hold recording: ACTION_DOWN starts it, ACTION_UP stops it, and ACTION_MOVE
        // updates the level indicator.
        voiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clearing on every press keeps only one recording in the list, which
                        // matches voiceupload keeping one upload entry.
                        dataList.clear();
                        // On API 23 and later the recording starts only if the permission is
                        // already held. Otherwise a request is made, and
                        // onRequestPermissionsResult starts recording if the button is still
                        // pressed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtil.checkRecordPermission(FincEqActivity.this)) {
                                startRecord();
                            } else {
                                PermissionUtil.initRecordPermission(FincEqActivity.this);
                            }
                        } else {
                            startRecord();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // stopRecord runs even when no recording started, for example when
                        // permission was missing. It then only releases the recorder and returns.
                        stopRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mMediaRecorder != null) {
                            // Turns the peak amplitude since the last call into decibels. For
                            // example, 1000 gives 20 × 3 = 60 dB and 5000 gives about 74 dB.
                            // Values of 1 or less stay at 0.
                            int ratio = mMediaRecorder.getMaxAmplitude();
                            double db = 0;
                            if (ratio > 1) {
                                db = 20 * Math.log10(ratio);
                            }
                            // Bands: below 52 dB shows voice_1, below 60 voice_2, below 76
                            // voice_3, below 84 voice_4 and below 100 voice_5. So 60 dB shows
                            // voice_3 and about 86 dB (amplitude 20000) shows voice_5.
                            if (db < 44) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_1));
                            } else if (db < 52) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_1));
                            } else if (db < 60) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_2));
                            } else if (db < 68) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_3));
                            } else if (db < 76) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_3));
                            } else if (db < 84) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_4));
                            } else if (db < 92) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_5));
                            } else if (db < 100) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_5));
                            } else {
                                // A level of 100 dB or more shows an error toast instead of
                                // changing the background.
                                BToast.showText(FincEqActivity.this, getResources().getString(R.string.decibel_value_error));
                            }
                        }
                        break;
                }
                // Returning false lets the button handle the event too, so its pressed state stays
                // current for onRequestPermissionsResult to check.
                return false;
            }
        });
        // A tap plays the chosen recording and also wires up that row's delete icon, so the icon
        // works only after its row has been tapped once.
        voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
                startPlay(dataList.get(position).getFile());
                view.findViewById(R.id.iv_delectvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stopping through the completion path also shows the play-finished toast
                        // before the row is removed.
                        playEndOrFail(true);
                        dataList.remove(position);
                        // The list holds only the latest recording, whose upload entry is voiceBean.
                        voiceBeanList.remove(voiceBean);
                        mAudioAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Handles all clickable views of the form. Clicks on the photo grid and the voice list are
     * wired up separately.
     */
    @OnClick({R.id.iv_back
            , R.id.et_customer_address
            , R.id.iv_pictures
            , R.id.bt_submit
            , R.id.iv_sweep
            , R.id.bt_chuli
            , R.id.iv_upla
            , R.id.iv_uplaa})
    public void onViewClicked(View view) {
        // In trial mode only the back button works; every other view is ignored.
        if (isTrial) {
            if (view.getId() == R.id.iv_back) {
                finish();
            }
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_chuli:
                if (idequip != null && Ck != null) {

                    // Both actions check the same fields. Content must not be blank after
                    // trimming, and the location must be 3 to 60 characters, so "A1" is rejected
                    // as too short.
                    if (etDealconnt.getText().toString().trim().equals("")) {
                        BToast.showText(this, getResources().getString(R.string.not_isnull));
                    } else if (etUserphone.getText().toString().trim().length() < 3) {
                        BToast.showText(this, "位置不能过短");
                    } else if (etUserphone.getText().toString().trim().length() > 60) {
                        BToast.showText(this, "位置不能过长");
                    } else {
                        // "Enter" makes HttpCommit go on to assign or grab once the order is
                        // created.
                        HttpCommit("Enter");
                    }
                } else {
                    BToast.showText(this, getResources().getString(R.string.select_equipment), 2);
                }
                break;
            case R.id.bt_submit:
                if (idequip != null && Ck != null) {
                    if (etDealconnt.getText().toString().trim().equals("")) {
                        BToast.showText(this, getResources().getString(R.string.not_isnull));
                    } else if (etUserphone.getText().toString().trim().length() < 3) {
                        BToast.showText(this, "位置不能过短");
                    } else if (etUserphone.getText().toString().trim().length() > 60) {
                        BToast.showText(this, "位置不能过长");
                    } else {
                        // An empty argument makes HttpCommit only create the order and then close
                        // this screen.
                        HttpCommit("");
                    }
                } else {
                    BToast.showText(this, getResources().getString(R.string.select_equipment), 2);
                }
                break;
            case R.id.iv_upla:
                // The picker is sent the current service type and Ck. Its reply sets idtype,
                // servtype and the type label.
                if (idequip != null && Ck != null) {
                    // Request code TYPE pairs with case TYPE in onActivityResult, which also expects
                    // result code 3 back.
                    startActivityForResult(new Intent(FincEqActivity.this, TypeXZActivity.class)
                            .putExtra("typestart", "gd")
                            .putExtra("servtype", idServtype)
                            .putExtra("ck", Ck), TYPE);
                } else {
                    BToast.showText(this, getResources().getString(R.string.select_equipment), 2);
                }
                break;
            case R.id.iv_sweep:
                //扫描
                //动态权限申请
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Scanning opens the ZXing capture screen in a fixed frame, with beep,
                    // vibration and flash but no album. On API 23 and later the camera permission
                    // must already be held.
                    boolean permissionctr = PermissionUtil.checkCameraPermission(this);
                    if (permissionctr) {
                        Intent intent = new Intent(FincEqActivity.this, CaptureActivity.class);
                /*ZxingConfig是配置类
                 *可以设置是否显示底部布局，闪光灯，相册，
                 * 是否播放提示音  震动
                 * 设置扫描框颜色等
                 * */
                        ZxingConfig config = new ZxingConfig();
                        config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                        config.setPlayBeep(true);//是否播放扫描声音
                        config.setShake(true);//是否震动
                        config.isShake();
                        config.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色
                        config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色
                        config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色
                        config.setFullScreenScan(false);//是否全屏扫描  设为false则只会在扫描框中扫描
                        config.setShowAlbum(false);//是否显示相册
                        config.setShowFlashLight(true);//是否显示闪光灯
                        intent.putExtra("autoEnlarged", true);
                        intent.putExtra("zxingConfig", config);
                        // The scanned text returns under request code 111 and is routed in
                        // onActivityResult after the switch.
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    } else {
                        PermissionUtil.initCameraPermission(this);
                    }
                } else {
                    // Before API 23 the permission is granted at install time, so the scanner
                    // opens with the same settings and no runtime check.
                    Intent intent = new Intent(FincEqActivity.this, CaptureActivity.class);
                /*ZxingConfig是配置类
                 *可以设置是否显示底部布局，闪光灯，相册，
                 * 是否播放提示音  震动
                 * 设置扫描框颜色等
                 * */
                    ZxingConfig config = new ZxingConfig();
                    config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                    config.setPlayBeep(true);//是否播放扫描声音
                    config.setShake(true);//是否震动
                    config.isShake();
                    config.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色
                    config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色
                    config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色
                    config.setFullScreenScan(false);//是否全屏扫描  设为false则只会在扫描框中扫描
                    config.setShowAlbum(false);//是否显示相册
                    config.setShowFlashLight(true);//是否显示闪光灯
                    intent.putExtra("autoEnlarged", true);
                    intent.putExtra("zxingConfig", config);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
                break;
            //照片
            case R.id.iv_pictures:
                if (idequip != null && Ck != null) {
                    // 拍照权限
                    if (imageurl.size() != 4) {
                        // Reached only when four thumbnails are not already held. The local file
                        // is named Ck + "_" + millisecond time + ".png".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean permissionctr = PermissionUtil.checkTakePhotoPermission(FincEqActivity.this);
                            if (permissionctr) {
                                // 文件的保存路径
                                File file = new File(mSavePictures);
                                // mkdir creates only the last folder, so this works because the
                                // parent is the external storage root.
                                if (!file.exists()) file.mkdir();
                                pics = System.currentTimeMillis() + ProjectConstant_PNG;
                                // The shared location is passed to the camera as EXTRA_OUTPUT and
                                // is later read back through pictureUri.
                                cameraSavePath = new File(mSavePictures + Ck + ProjectConstant_UNDER_LINE + pics);

                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Android 10 and later uses a MediaStore uri from PublicUtils, API
                                // 24 to 28 uses a FileProvider uri with read permission, and
                                // earlier versions pass a plain file uri.
                                if (AndroidVersionUtil.isAndroidQ()) {
                                    // 适配android 10
                                    pictureUri = PublicUtils.createImageUri(FincEqActivity.this);
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    pictureUri = FileProvider.getUriForFile(FincEqActivity.this, ProjectConstant_FILEPROVIDER, cameraSavePath);
                                    //加入uri权限
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    pictureUri = Uri.fromFile(cameraSavePath);
                                }
                                // 将拍照结果保存至pictureUri
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                                // The result comes back under PICK and is turned into a thumbnail
                                // and an upload.
                                startActivityForResult(intent, PICK);
                            } else {
                                PermissionUtil.initTakePhotoPermissions(FincEqActivity.this);
                            }
                        } else {
                            // 文件的保存路径
                            File file = new File(mSavePictures);
                            // Same path as above, without the runtime permission check, for
                            // versions before API 23.
                            if (!file.exists()) file.mkdir();
                            pics = System.currentTimeMillis() + ProjectConstant_PNG;

                            cameraSavePath = new File(mSavePictures + Ck + ProjectConstant_UNDER_LINE + pics);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                pictureUri = FileProvider.getUriForFile(FincEqActivity.this, ProjectConstant_FILEPROVIDER, cameraSavePath);
                                //加入uri权限
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                pictureUri = Uri.fromFile(cameraSavePath);
                            }
                            // 将拍照结果保存至pictureUri
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                            startActivityForResult(intent, PICK);
                        }
                    } else {
                        // The limit is four photos, matching the "/4" counter and the grid layout
                        // rules in handler message 0.
                        BToast.showText(this, getResources().getString(R.string.max_fourimg));
                    }
                } else {
                    BToast.showText(this, getResources().getString(R.string.select_equipment), 2);
                }
                break;
            case R.id.et_customer_address:
                if (idequip != null && Ck != null) {
                    // Opens the urgency popup. It needs the equipment query to have returned,
                    // because the choices come from its serurge list.
                    HttpgetMatterCD();
                } else {
                    BToast.showText(this, getResources().getString(R.string.select_equipment), 2);
                }
                break;
            case R.id.iv_uplaa:
                // Goes back to equipment selection and closes this screen, so a fresh copy starts
                // with the newly chosen equipment.
                Intent intentfeeq = new Intent(FincEqActivity.this, FacilitiesActivity.class);
                intentfeeq.putExtra("uptype", "1").putExtra("fi", "0");
                if (checkDT) {
                    intentfeeq.putExtra("from", "DT");
                }
                startActivity(intentfeeq);
                finish();
                break;
        }
    }


    /**
     * 紧急程度选择弹窗
     */
    private void HttpgetMatterCD() {
        // The popup is skipped while the equipment query has not yet returned data.
        if (appLogin == null || appLogin.getData() == null) {
            return;
        }
        View popview = View.inflate(this, R.layout.popup_minft, null);
        // The popup wraps its list; it dismisses on an outside touch and is not focusable.
        popu = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setOutsideTouchable(true);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The window is dimmed to 40% opacity while the popup is open, and the dismiss listener
        // sets it back to full opacity.
        params.alpha = 0.4f;
        this.getWindow().setAttributes(params);
        popu.setFocusable(false);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        ListView recycView = popview.findViewById(R.id.tasklist_lv);
        // The choices are the serurge entries of the equipment reply, set again each time the
        // popup opens.
        taskTypeJdAdapter.setData(appLogin.getData().getSerurge());
        recycView.setAdapter(taskTypeJdAdapter);
        taskTypeJdAdapter.notifyDataSetChanged();
        recycView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index works for both the label and the code, because the adapter was
                // given this same serurge list.
                tvNmji.setText(appLogin.getData().getSerurge().get(i).getUrgency());
                grade = appLogin.getData().getSerurge().get(i).getGradecode();
                popu.dismiss();
            }
        });
        // Shown centred over the whole window.
        popu.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * The camera app may cause this activity to be recreated. Saving the pending uri and file name
     * lets the PICK result still find the photo.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pictureUri", pictureUri);
        outState.putString("pics", pics);
    }

    /**
     * Restores the values saved above before onActivityResult reads them after a recreation.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureUri = savedInstanceState.getParcelable("pictureUri");
        pics = savedInstanceState.getString("pics");
    }

    /**
     * activity的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: PICK 1, IMAGE_RESULT_CODE 2, TYPE 3, ENTER 10 and REQUEST_CODE_SCAN 111.
        // The scan code is handled after the switch.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK: {
                if (resultCode == RESULT_OK) {
                    // The thumbnail entry is added before the upload, and uploadImg removes it
                    // again if the upload fails.
                    imageurl.add(pictureUri.toString());
                    // Message 0 resizes and refreshes the photo grid on the handler's thread.
                    mHandler.sendEmptyMessage(0);
                    //第一步把bitmap转换成base64格式.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(pictureUri, FincEqActivity.this);
                    // The photo is sent to the image service as base64 text inside a JSON body.
                    imgString = PublicUtils.bitmapToBase64(bitmap);
                    uploadImg();
                }
                break;
            }
            case IMAGE_RESULT_CODE: {
                if (resultCode == RESULT_OK) {
                    // The picked image's uri comes in the result intent. It is uploaded, but no
                    // thumbnail entry is added to imageurl.
                    Uri uri = data.getData();
                    //第一步把bitmap转换成base64格式.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(uri, FincEqActivity.this);
                    imgString = PublicUtils.bitmapToBase64(bitmap);
                    uploadImg();
                }
                break;
            }
            // Any return from EnterAndWorkActivity, whatever its result code, closes this screen.
            case ENTER:
                //回调刷新
                finish();
                break;
            // The type picker is started with request code 3, and its reply counts only when it
            // also sets result code 3.
            case TYPE:// 故障类型
                if (resultCode == TYPE) {
                    idtype = data.getStringExtra("onetypeid");
                    servtype = data.getStringExtra("typeid");
                    String typename = data.getStringExtra("typename");
                    String onetypename = data.getStringExtra("onetypename");
                    // The label joins the two type names with a dash; idtype and servtype keep the
                    // matching ids.
                    tvBaoshitype.setText(onetypename + "-" + typename);

                    String isApproval = data.getStringExtra("isApproval");
                    Log.d(TAG, "isApproval" + isApproval);
                    // A type that needs approval hides the "Enter" button. Otherwise the button
                    // follows the ZERO node's ToBegin rule, the same as in handler case 10.
                    if (!PublicUtils.isEmpty(isApproval) && "true".equals(isApproval)) {
                        btChuli.setVisibility(View.GONE);
                    } else {
                        if (dataBean != null && dataBean.getImplement().contains("ToBegin")) {
                            btChuli.setVisibility(View.VISIBLE);
                        } else {
                            btChuli.setVisibility(View.GONE);
                        }
                    }

                    Log.d(TAG, idtype + "," + servtype);
                }
                break;
        }
        // Scan results are routed by text content: equipment codes open FacilInfoActivity and
        // customer codes open CardActivity.
        if (requestCode == REQUEST_CODE_SCAN) {//点击完扫描回来的值
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    // Text containing "idequip", or "id" without "idcustomer", counts as
                    // equipment. So '{"id":"7","ck":"x"}' is equipment, while '{"idcustomer":"9"}'
                    // contains "id" but falls through to the customer branch.
                    if (content.contains("idequip") || (content.contains("id") && !content.contains("idcustomer"))) {
                        ScanBean scanBean = GsonUtil.GsonToBean(content, ScanBean.class);
                        if (scanBean == null) {
                            BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                            return;
                        }
                        String ideppp;
                        // Equipment codes may carry either idequip or id; idequip wins when it is
                        // present.
                        if (PublicUtils.isEmpty(scanBean.getIdequip())) {
                            ideppp = scanBean.getId();
                        } else {
                            ideppp = scanBean.getIdequip();
                        }
                        // The "扫描" extra tells FacilInfoActivity that it was opened from a scan.
                        Intent intent = new Intent(FincEqActivity.this, FacilInfoActivity.class).putExtra("idequip", ideppp).putExtra("listck", scanBean.getCk()).putExtra("sweepresult", "扫描");
                        startActivity(intent);
                    } else if (content.contains("idcustomer")) {//扫描方式判断
                        // Customer codes are parsed as JSON too, and their id, time, openid and ck
                        // are passed on to CardActivity.
                        ReadUserBean readUserBean = GsonUtil.GsonToBean(content, ReadUserBean.class);
                        if (readUserBean == null) {
                            BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                            return;
                        }
                        Intent intent = new Intent(FincEqActivity.this, CardActivity.class).putExtra("idcustomer", readUserBean.getIdcustomer()).putExtra("time", readUserBean.getTime()).putExtra("openid", readUserBean.getOpenid()).putExtra("ck", readUserBean.getCk());
                        startActivity(intent);
                    } else {
                        // Text that matches neither pattern is rejected with the same message as
                        // text that cannot be parsed.
                        BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                    }
                }
            }
        }
    }

    /**
     * Grabs the new order with nextnode BEGIN. On success it opens EnterAndWorkActivity with the
     * BEGIN and TRANSFER workflow values.
     */
    private void grabHttp(final String orderno) {//先抢单
        SYSDiaLogUtils.showProgressDialog(FincEqActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            // The receive time is sent as a local date-time string in this pattern, such as
            // "…年…月…日 14:05:09".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String receivetime = sdf.format(curDate);
            Log.e(TAG, "确认抢单：-----------" +
                    "platform=" + Conn + "&mConn=" + Conn + "&ck=" + Ck + "&UserCode=" + code + "&mOrderno=" + orderno + "&grade=" + grade + "&property=" + servtype + "&servtype=" + idServtype + "&mName=" + name + "&nextnode=BEGIN" + "&terminal=Mobile&version=" + nodecodee + "&mDeviceCode=" + devicecode + "&receivetime=" + receivetime);

            OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
            // Null grade or servtype are sent as empty strings, so the form gets an empty value
            // rather than a null.
            FormBody formBody = new FormBody.Builder().add("platform", Conn
            ).add("conn", Conn).add("ck", Ck).add("UserCode", code).add("orderno", orderno).add("name", name).add("Auth", auth).add("nextnode", "BEGIN")
                    .add("terminal", "Mobile").add("idrole", idrou).add("servtype", idServtype).add("grade", grade == null ? "" : grade).add("property", servtype == null ? "" : servtype).add("version", nodecodee).add("devicecode", devicecode).add("accesstokens", accesstokens).add("receivetime", receivetime).build();
            Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + Grabbing).post(formBody).build();
            okhttp3.Call call = mOkHttpClient.newCall(request);

            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    SYSDiaLogUtils.dismissProgress();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    // This callback runs on an OkHttp worker thread, so every UI change below is
                    // posted with runOnUiThread.
                    final String result = response.body().string();
                    SYSDiaLogUtils.dismissProgress();
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    Log.e(TAG, "确认抢单：" + result);
                    final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                    if (commitBean == null) {
                        return;
                    }
                    final int code = commitBean.getCode();
                    int wsCode = commitBean.getWsCode();

                    // The grab counts as failed when either code is 0. Only when both are nonzero
                    // does the work screen open.
                    if (code == 0 || wsCode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(FincEqActivity.this, (String) commitBean.getMsg(), 2);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String mNextnode = null;
                                String mVersion = null;
                                String mImplement = null;
                                // When several Mobile nodes share the BEGIN code, the last one
                                // wins for nextnode, version and implement.
                                for (int i = 0; i < dataBeanArrayList.size(); i++) {
                                    String nodecode = dataBeanArrayList.get(i).getNodecode();
                                    switch (nodecode) {
                                        case "BEGIN":
                                            mNextnode = dataBeanArrayList.get(i).getBtncommit();
                                            mVersion = dataBeanArrayList.get(i).getVersion();
                                            mImplement = dataBeanArrayList.get(i).getImplement();
                                            break;
                                    }
                                }
                                String lastnodeta = null;
                                // The TRANSFER node's btncommit is passed on as "btncommit". It
                                // stays null if there is no such node.
                                for (int i = 0; i < dataBeanArrayList.size(); i++) {
                                    String nodecode = dataBeanArrayList.get(i).getNodecode();
                                    switch (nodecode) {
                                        case "TRANSFER":
                                            lastnodeta = dataBeanArrayList.get(i).getBtncommit();
                                            break;
                                    }
                                }
                                // Notifies whatever listener is registered in CallBackData before
                                // leaving for the work screen.
                                CallBackData.showCallBack("");
                                // Takeapic is read from dataBean, which HttpCommit has already
                                // checked is not null before any order exists.
                                Intent intent = new Intent(FincEqActivity.this, EnterAndWorkActivity.class).putExtra("listck", Ck).putExtra("nextnode", mNextnode)
                                        .putExtra("version", mVersion).putExtra("implement", mImplement);
                                intent.putExtra("orderno", orderno).putExtra("newswo", "0").putExtra("Takeapic", dataBean.isTakeapic()).putExtra("btncommit", lastnodeta).putExtra("servtype", idServtype);//传值
                                // Started for result under ENTER, so this screen closes when the
                                // work screen returns.
                                startActivityForResult(intent, ENTER);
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
     * Receives the order that appointHttp has just assigned, with the same form fields and success
     * handling as grabHttp, but sent to the Receive endpoint.
     */
    private void receiveOrderHttp(final String orderno) {//先接单
        SYSDiaLogUtils.showProgressDialog(FincEqActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String receivetime = sdf.format(curDate);
            Log.e(TAG, "确认接单：-----------" +
                    "platform=" + Conn
                    + "&mConn=" + Conn
                    + "&ck=" + Ck
                    + "&UserCode=" + code
                    + "&mOrderno=" + orderno
                    + "&grade=" + grade
                    + "&property=" + servtype
                    + "&servtype=" + idServtype
                    + "&mName=" + name
                    + "&nextnode=BEGIN" + "&terminal=Mobile"
                    + "&version=" + nodecodee
                    + "&mDeviceCode=" + devicecode
                    + "&receivetime=" + receivetime);

            OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
            // grade and servtype are added as they are; appointHttp has checked them right before
            // calling here.
            FormBody formBody = new FormBody.Builder().add("platform", Conn
            ).add("conn", Conn).add("ck", Ck).add("UserCode", code).add("orderno", orderno).add("name", name).add("Auth", auth).add("nextnode", "BEGIN")
                    .add("terminal", "Mobile").add("idrole", idrou).add("servtype", idServtype).add("grade", grade).add("property", servtype).add("version", nodecodee).add("devicecode", devicecode).add("accesstokens", accesstokens).add("receivetime", receivetime).build();
            Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + Receive).post(formBody).build();
            okhttp3.Call call = mOkHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    SYSDiaLogUtils.dismissProgress();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    SYSDiaLogUtils.dismissProgress();
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    Log.e(TAG, "确认接单：" + result);
                    final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                    if (commitBean == null) {
                        return;
                    }
                    final int code = commitBean.getCode();
                    int wsCode = commitBean.getWsCode();

                    if (code == 0 || wsCode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(FincEqActivity.this, (String) commitBean.getMsg(), 2);
                            }
                        });
                    } else {

                        // On success the BEGIN and TRANSFER nodes are looked up the same way as in
                        // grabHttp, and the work screen is opened.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String mNextnode = null;
                                String mVersion = null;
                                String mImplement = null;
                                for (int i = 0; i < dataBeanArrayList.size(); i++) {
                                    String nodecode = dataBeanArrayList.get(i).getNodecode();
                                    switch (nodecode) {
                                        case "BEGIN":
                                            mNextnode = dataBeanArrayList.get(i).getBtncommit();
                                            mVersion = dataBeanArrayList.get(i).getVersion();
                                            mImplement = dataBeanArrayList.get(i).getImplement();
                                            break;
                                    }
                                }
                                String lastnodeta = null;
                                for (int i = 0; i < dataBeanArrayList.size(); i++) {
                                    String nodecode = dataBeanArrayList.get(i).getNodecode();
                                    switch (nodecode) {
                                        case "TRANSFER":
                                            lastnodeta = dataBeanArrayList.get(i).getBtncommit();
                                            break;
                                    }
                                }
                                CallBackData.showCallBack("");
                                Intent intent = new Intent(FincEqActivity.this, EnterAndWorkActivity.class).putExtra("listck", Ck).putExtra("nextnode", mNextnode)
                                        .putExtra("version", mVersion).putExtra("implement", mImplement);
                                intent.putExtra("orderno", orderno).putExtra("newswo", "0").putExtra("Takeapic", dataBean.isTakeapic()).putExtra("btncommit", lastnodeta).putExtra("servtype", idServtype);//传值
                                startActivityForResult(intent, ENTER);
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
     * Creates the repair order from the form as JSON. The enter argument then chooses between
     * closing this screen and going on to assign or grab.
     */
    private void HttpCommit(final String enter) {
        if (appLogin == null || appLogin.getData() == null) {
            return;
        }
        // dataBean is set only when the workflow reply contains a Mobile ZERO node. Without it, or
        // without its btncommit, there is no next node to send.
        if (dataBean == null || PublicUtils.isEmpty(dataBean.getBtncommit())) {
            BToast.showText(FincEqActivity.this, "缺少相关流程");
            return;
        }
        // For "DT" the urgency and type rows are hidden, so only other service types must pick
        // both first.
        if (!"DT".equals(idServtype)) {
            if (PublicUtils.isEmpty(grade)) {
                BToast.showText(FincEqActivity.this, "请选择紧急程度");
                return;
            }
            if (PublicUtils.isEmpty(servtype)) {
                BToast.showText(FincEqActivity.this, "请选择保修类型");
                return;
            }
        }
        // The progress dialog stays up until the reply arrives, and is dismissed in each branch of
        // the callback.
        SYSDiaLogUtils.showProgressDialog(FincEqActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        //介质以json的方式提交
        Gson gson = new Gson();
        // Equipment id, name and coordinates come from the equipment reply, not from the form.
        BehalfRepairsTFBean postFalet = new BehalfRepairsTFBean();
        postFalet.setPlatform(Conn);//企业号
        postFalet.setCk(Ck);
        postFalet.setUserCode(code);//用户名代码
        postFalet.setIdequip(appLogin.getData().getIdequip());// 设备唯一标识
        postFalet.setEquipment(appLogin.getData().getEquipment());//设备名称
        postFalet.setLongitude(appLogin.getData().getLongitude());//经纬度
        postFalet.setLatitude(appLogin.getData().getLatitude());
        // The address is the trimmed location text that onViewClicked already checked for length.
        postFalet.setAddress(etUserphone.getText().toString().trim());//故障地址
        postFalet.setGrade(grade);//紧急程度
        postFalet.setServtype(idServtype);// 服务类型
        // The ZERO node's btncommit is sent as the next node; later steps also compare it with
        // ASSIGN and GRAB.
        postFalet.setNextnode(dataBean.getBtncommit());
        postFalet.setServclass("CE");
        postFalet.setVersion(nodecodee);
        postFalet.setTerminal(btncommitt);
        postFalet.setProperty(servtype);//  保修类型
        postFalet.setWorker(workname);
        postFalet.setIdrole(idrou);
        postFalet.setContent(etDealconnt.getText().toString().trim());
        // eventpic carries the number of uploaded photos. For example, two uploads give 2 and two
        // file names in img.
        postFalet.setEventpic(imageBeanlist.size());
        postFalet.setImg(imageBeanlist);
        // Copies each upload entry into the bean type the create request expects, keeping only
        // filename and duration.
        ArrayList<BehalfRepairsTFBean.VoiceBean> voiceBeanList1 = new ArrayList<>();
        for (int i = 0; i < voiceBeanList.size(); i++) {
            BehalfRepairsTFBean.VoiceBean voiceBean = new BehalfRepairsTFBean.VoiceBean();
            voiceBean.setFilename(voiceBeanList.get(i).getFilename());
            voiceBean.setDuration(voiceBeanList.get(i).getDuration());
            voiceBeanList1.add(voiceBean);
        }
        postFalet.setVoice(voiceBeanList1);
        postFalet.setName(name);
        postFalet.setDevicecode(devicecode);
        postFalet.setAccesstokens(accesstokens);
        postFalet.setAuth(auth);
        String json = gson.toJson(postFalet);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        // The enterprise code is sent in the query string as well as inside the JSON body.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + Create + "?conn=" + Conn).post(body).build();
        okhttp3.Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A network failure shows the timeout dialog on the UI thread after closing the
                // progress dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        PublicUtils.getPopupDialog(FincEqActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // An empty or unparsable body closes the progress dialog and nothing else happens.
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                final CreateBean createBean = GsonUtil.GsonToBean(result, CreateBean.class);
                if (createBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                Log.d(TAG, result + "结果");

                codee = createBean.getCode();
                wscode = createBean.getWsCode();
                // The create counts as failed when either code is 0. The message is shown both as
                // a toast and as a dialog.
                if (codee == 0 || wscode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FincEqActivity.this, "" + createBean.getMsg());
                            PublicUtils.getPopupDialog(FincEqActivity.this, "" + createBean.getMsg());
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FincEqActivity.this, "" + createBean.getMsg());
                            // With "Enter", an ASSIGN node assigns the order to the current user
                            // and a GRAB node grabs it. Any other value stops after the toast.
                            if (!PublicUtils.isEmpty(enter)) {
                                if ("ASSIGN".equals(dataBean.getBtncommit())) {
                                    //派单
                                    appointHttp(createBean.getData().getOrderno());
                                } else if ("GRAB".equals(dataBean.getBtncommit())) {
                                    //抢单
                                    grabHttp(createBean.getData().getOrderno());
                                }
                            } else {
                                // A plain submit closes this screen once the order exists.
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 派单
     *
     * @param orderno
     */
    private void appointHttp(final String orderno) {
        // Assigns the new order to the current user, whose code and name are sent as worker, with
        // nextnode ACCEPT.
        SYSDiaLogUtils.showProgressDialog(FincEqActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        if (!"DT".equals(idServtype)) {
            if (PublicUtils.isEmpty(grade)) {
                BToast.showText(FincEqActivity.this, "请选择紧急程度");
                return;
            }
            if (PublicUtils.isEmpty(servtype)) {
                BToast.showText(FincEqActivity.this, "请选择保修类型");
                return;
            }
        }
        try {
            // Form-encoded like HttpList, by plain concatenation with no URL encoding of the
            // values.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + Appoint, "platform=" + Conn
                            + "&Conn=" + Conn
                            + "&ck=" + Ck
                            + "&version=" + nodecodee
                            + "&orderno=" + orderno
                            + "&workerid=" + code
                            + "&workername=" + name
                            + "&idrole=" + idrou
                            + "&servtype=" + idServtype
                            + "&property=" + servtype
                            + "&terminal=Mobile"
                            + "&nextnode=ACCEPT"
                            + "&UserCode=" + code
                            + "&name=" + name
                            + "&devicecode=" + devicecode
                            + "&accesstokens=" + accesstokens
                            + "&Auth=" + auth
                    , new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            SYSDiaLogUtils.dismissProgress();
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }
                            Log.e(TAG, "派单结果" + result);
                            final GetSevrRolesStaffBean getSevrRolesStaffBean = GsonUtil.GsonToBean(result, GetSevrRolesStaffBean.class);
                            if (getSevrRolesStaffBean == null) {
                                return;
                            }
                            // Assignment is treated as failed when either code is 0. Only both
                            // nonzero moves on to receiving the order.
                            if (getSevrRolesStaffBean.getCode() == 0 || getSevrRolesStaffBean.getWsCode() == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.makeText(FincEqActivity.this, "" + getSevrRolesStaffBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For "DT" the receive step moves to
                                        // ReceiveDTOrderActivity with fixed node values. It is
                                        // started without a result, so this screen stays open.
                                        if ("DT".equals(idServtype)) {
                                            Intent intent = new Intent(FincEqActivity.this, ReceiveDTOrderActivity.class);
                                            intent.putExtra("Ck", Ck)
                                                    .putExtra("orderno", orderno)
                                                    .putExtra("servetype", idServtype)
                                                    .putExtra("nextnode", "BEGIN")
                                                    .putExtra("lastnode", "ACCEPT")
                                                    .putExtra("version", nodecodee)
                                                    .putExtra("api", "RCV")
                                                    .putExtra("btncommit", "BEGIN");
                                            startActivity(intent);
                                        } else {
                                            // Other service types receive the order straight away,
                                            // which then opens the work screen.
                                            receiveOrderHttp(orderno);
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
     * 上传图
     */

    public void uploadImg() {
        // The thumbnail added for this photo is dropped again if its upload does not succeed.
        final String localUri = pictureUri == null ? null : pictureUri.toString();
        // With no network the photo is not sent, and its thumbnail is dropped at once.
        if (!NetUtils.isNetworkConnected(FincEqActivity.this)) {
            BToast.showText(FincEqActivity.this, getResources().getString(R.string.error_net));
            dropFailedImage(localUri);
            return;
        }
        // The image service takes the base64 data, the photo file name, and Conn in the ck field.
        Book book = new Book();
        book.setTab(true);
        book.setData(imgString);
        book.setCk(Conn);// 这里存的是conn
        book.setName(pics);
        String json = new Gson().toJson(book);

        //图片上传
        OkHttpUtils.build().postOkHttp(FileDataUrl + ImageApi, json).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                if (TextUtils.isEmpty(result)) {
                    dropFailedImage(localUri);
                    return;
                }
                final ImageBean readImgCodeBean = GsonUtil.GsonToBean(result, ImageBean.class);
                if (readImgCodeBean == null) {
                    dropFailedImage(localUri);
                    return;
                }
                // The upload counts as failed when either code is 0. The thumbnail is then dropped
                // and the server message is shown.
                if (readImgCodeBean.getCode() == 0 || readImgCodeBean.getWsCode() == 0) {
                    PublicUtils.getPopupDialog(FincEqActivity.this, getResources().getString(R.string.photo_reading_failed) + readImgCodeBean.getMsg());
                    dropFailedImage(localUri);
                } else {
                    // The stored server name lines up with the thumbnail at the same index, as
                    // long as the uploads finish in the order the photos were taken.
                    imageBeanlist.add(readImgCodeBean.getData().getFile());
                    // The grid's click listener is replaced after each successful upload, so taps
                    // on the grid do nothing before the first upload succeeds.
                    gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public ArrayList<String> listPhoto;
                        {
                            listPhoto = new ArrayList<>();

                        }
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                            // Tapping a cell wires up that cell's delete icon, which removes the
                            // same index from both the server-name list and the thumbnail list.
                            view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The index check keeps a stale position from removing
                                    // anything once the lists have shrunk.
                                    if (imageBeanlist != null && position < imageBeanlist.size()) {
                                        imageBeanlist.remove(position);
                                        imageurl.remove(position);
                                        tvNum.setText(imageurl.size() + "/4");
                                        gvImageAdapter.notifyDataSetChanged();

                                        // After a delete the grid is resized to size × 60 dp with
                                        // one column per photo. For example, three photos left
                                        // give 180 dp and three columns.
                                        int size = imageurl.size();
                                        RelativeLayout.LayoutParams layoutParams01 = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
                                        // Four photos hide the add button and shrink it to 1 dp,
                                        // no photos only reset its margin, and anything else shows
                                        // it at 50 dp.
                                        if (imageurl.size() == 4) {
                                            int dp1 = PublicUtils.dp2px(FincEqActivity.this, 1f);
                                            ivPictures.setVisibility(View.INVISIBLE);
                                            layoutParams01.width = dp1;
                                        } else if (imageurl.size() == 0) {
                                            layoutParams01.setMargins(40, 0, 0, 0);
                                        } else {
                                            int dp1 = PublicUtils.dp2px(FincEqActivity.this, 50f);
                                            ivPictures.setVisibility(View.VISIBLE);
                                            layoutParams01.width = dp1;
                                        }
                                        ivPictures.setLayoutParams(layoutParams01);

                                        // The grid's new width, margin and column count are
                                        // applied after the delete.
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                                        layoutParams.width = PublicUtils.dp2px(FincEqActivity.this, size * 60);
                                        layoutParams.setMargins(40, 0, 0, 0);
                                        gvImg.setLayoutParams(layoutParams);
                                        gvImg.setNumColumns(size);
                                    }
                                }
                            });

                            // The viewer list is rebuilt on each tap as FileDataUrl + TaskImage +
                            // server name for each uploaded photo.
                            if (listPhoto != null && listPhoto.size() > 0) listPhoto.clear();
                            for (int j = 0; j < imageBeanlist.size(); j++) {
                                String maunPhotoUrl = FileDataUrl + TaskImage + imageBeanlist.get(j);
                                listPhoto.add(maunPhotoUrl);
                            }
                            // Opens the viewer only when the tapped cell has an uploaded photo
                            // behind it.
                            if (position < listPhoto.size()) {
                                statPhotoViewActivity(position, listPhoto);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport error drops the thumbnail and shows the read-failed toast.
                dropFailedImage(localUri);
                BToast.showText(FincEqActivity.this, getResources().getString(R.string.photo_reading_failed));
            }
        });
    }

    /**
     * Removes the first entry equal to that uri string, then refreshes the grid through handler
     * message 0.
     */
    private void dropFailedImage(String localUri) {
        imageurl.remove(localUri);
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Passes all photo URLs and the tapped index to PhotoViewActivity.
     */
    private void statPhotoViewActivity(int currentPosition, ArrayList<String> listPhoto) {
        Intent intent = new Intent(FincEqActivity.this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("listPhoto", listPhoto);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", currentPosition);
        startActivity(intent);
    }


    /***
     * 开始录音
     */
    private void startRecord() {
        // Hides the hint and shows the level indicator, then vibrates for 200 ms to show that
        // recording has begun.
        Tvvoice.setVisibility(View.GONE);
        Tvvoice.setVisibility(View.GONE);
        dmrlbg.setVisibility(View.VISIBLE);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);


        // Setup runs on the recording thread, releasing any earlier recorder first, so the UI
        // thread does not block on prepare.
        mRecordTask = mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                releaseRecorder();
                recordOperation();
            }
        });
    }

    /**
     * 录音失败
     */
    private void recordFail() {
        // Clearing mAudioFile makes stopRecord skip saving and only release the recorder.
        mAudioFile = null;
        mHandler.sendEmptyMessage(RECORD_FAIL);
    }

    /**
     * 开始录音合集
     */
    private void recordOperation() {

        // The recorder is set up on the executor thread, and stopRecord reads the fields it sets
        // once it has waited on mRecordTask.
        mMediaRecorder = new MediaRecorder();
        //设置文件录音的位置
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Name is Ck + "_" + year, month, day, hour, minute and second joined without padding. The
        // month is 1-based because Calendar months start at 0.
        mAudioFile = new File(mFilePath + Ck + "_" + year + month + day + hourOfDay + minute + second + ProjectConstant_MPTHREE);
        // Creates the recording folder, and any missing parents, before the file is made.
        mAudioFile.getParentFile().mkdirs();
        try {
            mAudioFile.createNewFile();
            //配置mMediaRecorder相应参数
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Writes AAC in an ADTS stream at 44100 Hz and 96000 bit/s.
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioEncodingBitRate(96000);
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            // prepare and start may throw, for example without microphone permission. The catch
            // then marks the recording as failed.
            mMediaRecorder.prepare();
            //开始录制
            mMediaRecorder.start();
            // The length is measured from the moment recording actually starts, not from the
            // touch.
            startTime = System.currentTimeMillis();

        } catch (Exception e) {
            e.printStackTrace();
            recordFail();
        }
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // Runs on the UI thread when the button is released, and hides the level indicator first.
        dmrlbg.setVisibility(View.GONE);
        // A quick release waits for the executor to finish setting the recorder up.
        if (mRecordTask != null) {
            try {
                // Blocks the UI thread until setup has finished or failed, so the checks below see
                // its final state.
                mRecordTask.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Nothing was started, or setup failed, so there is no recording to keep.
        if (mMediaRecorder == null || mAudioFile == null) {
            releaseRecorder();
            return;
        }
        // The listeners are cleared before stop so that no callback arrives for a recorder that is
        // about to be released.
        mMediaRecorder.setOnErrorListener(null);
        mMediaRecorder.setOnInfoListener(null);
        mMediaRecorder.setPreviewDisplay(null);
        try {
            // stop throws when almost no audio was captured. The exception is caught, and the
            // length check below still decides whether to keep the file.
            mMediaRecorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTime = System.currentTimeMillis();
        // The length is in whole seconds by integer division: 1999 ms gives 1 and is kept, while
        // 999 ms gives 0 and is too short.
        int time = (int) ((endTime - startTime) / 1000);
        if (time >= 1) {
            bean = new FileBean();
            bean.setFile(mAudioFile);
            bean.setFileLength(time);
            dataList.add(bean);
            // A fresh upload entry per recording lets an earlier upload's callback fill in the
            // entry it captured, not this one.
            voiceBean = new EquipBehalfBean.VoiceBean();
            voiceBean.setDuration(time + "");
            // Uploaded straight away. The list sent by HttpCommit gets this entry only when the
            // reply arrives.
            voiceupload(mAudioFile);
            mHandler.sendEmptyMessage(RECORD_SUCCESS);
        } else {
            mAudioFile = null;
            mHandler.sendEmptyMessage(RECORD_TOO_SHORT);
        }
        // Released in both cases, so the next press starts with a new recorder.
        releaseRecorder();
    }

    /**
     * 上传录音
     *
     * @param file
     */
    private void voiceupload(File file) {
        // Captures the current upload entry, because voiceBean may be replaced by a newer
        // recording before this reply arrives.
        final EquipBehalfBean.VoiceBean uploadBean = voiceBean;
        File file1 = new File(file.getPath());
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        okhttp3.RequestBody fileBody = okhttp3.RequestBody.create(MediaType.parse("application/octet-stream"), file1);
        // Multipart form with Conn as ck and the file as "chunk" under its own name.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ck", Conn)
                .addFormDataPart("chunk", file1.getName(), fileBody)
                .build();

        Request build = new Request.Builder()
                .url(FileDataUrl + VoiceApi)
                .post(multipartBody)
                .build();

        client.newCall(build).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A failed upload is only logged, so the recording shows in the list but is not
                // sent with the order.
                Log.e(TAG, e.toString() + "");
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String responseText = response.body().string();
                final VoiceFileBean voiceFileBean = GsonUtil.GsonToBean(responseText, VoiceFileBean.class);
                Log.e(TAG, voiceFileBean + "");
                if (voiceFileBean == null) {
                    return;
                }
                // The reply's file name completes this recording's bean, which then replaces the
                // entry of the list HttpCommit sends, as only the latest recording is shown. This
                // callback runs on an OkHttp thread, so the list is changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        voiceBeanList.clear();
                        uploadBean.setFilename(voiceFileBean.getFile());
                        voiceBeanList.add(uploadBean);
                    }
                });
            }
        });
    }

    /**
     * 释放资源&重置
     */
    private void releaseRecorder() {
        // Releases the recorder and clears the field, so later null checks see that nothing is
        // recording.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts any recorder setup still pending, and the recorder and player are
        // then released.
        mExecutorService.shutdownNow();
        releaseRecorder();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 动态权限申请的回调地址
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the audio request is handled here. Other codes go to the superclass.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_FOR_AUDIO:
                // Request code 1, once granted, resumes the press that asked for permission by
                // starting the recording, if the button is still held.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && voiceRecording.isPressed()) {
                    startRecord();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Created on the main thread with the activity, so its messages are handled on the UI thread
     * whichever thread sends them.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECORD_SUCCESS:
                    // The adapter is created once and holds dataList itself, so later changes to
                    // that list show after notifyDataSetChanged.
                    if (mAudioAdapter == null) {
                        mAudioAdapter = new AudioAdapter(FincEqActivity.this);
                        mAudioAdapter.setData(dataList);
                    }
                    voiceLv.setAdapter(mAudioAdapter);
                    mAudioAdapter.notifyDataSetChanged();
                    break;
                case RECORD_FAIL:
                    BToast.showText(FincEqActivity.this, getString(R.string.record_fail));
                    break;
                case RECORD_TOO_SHORT:
                    BToast.showText(FincEqActivity.this, getString(R.string.time_too_short));
                    break;
                case PLAY_COMPLETION:
                    BToast.showText(FincEqActivity.this, getString(R.string.play_over));
                    break;
                case PLAY_ERROR:
                    BToast.showText(FincEqActivity.this, getString(R.string.play_error));
                    break;
                // Message 10 (ENTER) comes from the workflow reply. It picks the ZERO node and
                // sets which action buttons show.
                case 10:


                    // If several Mobile nodes have code ZERO, the last one becomes dataBean.
                    for (int i = 0; i < dataBeanArrayList.size(); i++) {
                        if (dataBeanArrayList.get(i).getNodecode().equals("ZERO")) {
                            dataBean = dataBeanArrayList.get(i);
                        }
                    }

                    if (dataBean != null && !PublicUtils.isEmpty(dataBean.getBtncommit())) {
                        // More than one action separated by ";" hides both buttons. For example,
                        // "ASSIGN;GRAB" gives two parts, while "ASSIGN;" gives one, because split
                        // drops trailing empty parts.
                        if (dataBean.getBtncommit().split(";").length > 1) {
                            btChuli.setVisibility(View.GONE);
                            btSubmit.setVisibility(View.GONE);
                            BToast.showText(FincEqActivity.this, "流程节点未配置提交动作");
                        } else {
                            // CHECK nodes allow only a plain submit. For other nodes, "ToBegin" in
                            // implement shows the Enter button and "Commit" shows the submit
                            // button.
                            if ("CHECK".equals(dataBean.getBtncommit())) {
                                btChuli.setVisibility(View.GONE);
                                btSubmit.setVisibility(View.VISIBLE);
                            } else {

                                if (dataBean.getImplement().contains("ToBegin")) {
                                    btChuli.setVisibility(View.VISIBLE);
                                } else {
                                    btChuli.setVisibility(View.GONE);
                                }

                                if (!dataBean.getImplement().contains("Commit")) {
                                    btSubmit.setVisibility(View.GONE);
                                } else {
                                    btSubmit.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        Log.d(TAG, dataBeanArrayList.size() + "," + dataBean);
                    } else {
                        // Without a ZERO node that has a btncommit, both buttons keep their layout
                        // visibility, and HttpCommit stops with the same message.
                        BToast.showText(FincEqActivity.this, "缺少相关流程");
                    }
                    break;

                // Message 0 resizes the photo grid to 60 dp per photo with one column each. For
                // example, two photos give 120 dp and two columns.
                case 0:
                    tvNum.setText(imageurl.size() + "/4");

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                    int size = imageurl.size();
                    layoutParams.width = PublicUtils.dp2px(FincEqActivity.this, size * 60);
                    gvImg.setLayoutParams(layoutParams);
                    gvImg.setNumColumns(size);
                    // The adapter is made once over imageurl itself, so later adds and removes
                    // only need notifyDataSetChanged.
                    if (gvImageAdapter == null) {
                        gvImageAdapter = new GvImageAdapter(FincEqActivity.this);
                        gvImageAdapter.setData(imageurl);
                        gvImg.setAdapter(gvImageAdapter);
                    } else {
                        gvImageAdapter.notifyDataSetChanged();
                    }

                    RelativeLayout.LayoutParams layoutParams01 = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
                    // At four photos the add button is hidden and shrunk to 1 dp; below four it is
                    // shown at 50 dp and the grid is moved over to make room.
                    if (imageurl.size() == 4) {
                        int dp1 = PublicUtils.dp2px(FincEqActivity.this, 1f);
                        ivPictures.setVisibility(View.INVISIBLE);
                        layoutParams01.width = dp1;
                        layoutParams01.setMargins(0, 0, 0, 0);
                        layoutParams.setMargins(40, 0, 0, 0);
                    } else {
                        int dp1 = PublicUtils.dp2px(FincEqActivity.this, 50f);
                        ivPictures.setVisibility(View.VISIBLE);
                        layoutParams01.width = dp1;
                        layoutParams.setMargins(80, 10, 0, 0);
                        layoutParams01.setMargins(0, 0, 0, 0);
                    }
                    gvImg.setLayoutParams(layoutParams);
                    gvImg.setNumColumns(size);
                    ivPictures.setLayoutParams(layoutParams01);
                    break;
            }

        }
    };
    /**
     * Uri the camera writes to. It is kept across recreation and added to imageurl when the shot
     * returns.
     */
    private Uri pictureUri;
    private String idspecs;
    /**
     * Service type: "BX" by default or "DT" for the special case. It is sent with the workflow and
     * order requests and changes the checks and the path after assigning.
     */
    private String idServtype;
    private String idrou;
    private String idtype;
    /**
     * Local photo uris for the thumbnail grid. Its size drives the four-photo limit, the counter
     * and the grid layout.
     */
    private ArrayList<String> imageurl = new ArrayList<>();
    /**
     * Request code for the scanner result; it is checked after the switch in onActivityResult.
     */
    private int REQUEST_CODE_SCAN = 111;
    /**
     * Request code and expected result code for the type picker.
     */
    private final int TYPE = 3;

    /**
     * 录音文件的播放
     *
     * @param file
     */
    private void startPlay(File file) {
        try {
            // Any earlier player is released first, so only one recording plays at a time.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playEndOrFail(true);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    playEndOrFail(false);
                    return true;
                }
            });
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setLooping(false);
            // prepare runs synchronously on the UI thread, which is acceptable because the source
            // is a local file.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            playEndOrFail(false);
        }
    }

    /**
     * 播放完成 或 播放出错
     *
     * @param isPlayOver true:播放结束 false:播放出错
     */
    private void playEndOrFail(boolean isPlayOver) {
        // Shows the finished or error toast, then tears down the player.
        isPlaying = false;
        if (isPlayOver) mHandler.sendEmptyMessage(PLAY_COMPLETION);
        else mHandler.sendEmptyMessage(PLAY_ERROR);
        if (mediaPlayer != null) {
            // The listeners are cleared first so that stopping cannot fire completion or error
            // again and re-enter this method.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            try {
                // stop throws in states such as idle or error. That is ignored, because reset and
                // release follow anyway.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Fetches the workflow nodes for this service type and Ck, and sends message 10 once the
     * Mobile nodes have been collected.
     */
    private void getServiceWorkflowHttp(String ck) {
        if (!NetUtils.isNetworkConnected(FincEqActivity.this)) {
            BToast.showText(FincEqActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        String url = Http + Service + Slash + Gateway + Slash + ServiceWorkflow;
        Log.e(TAG, "地址 ------- " + url);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder formBody = new FormBody.Builder();
        // Sends IsAll "false" with the enterprise, service type and Ck as Connkey.
        formBody.add("Platform", Conn);//企业号
        formBody.add("servtype", idServtype);
        formBody.add("Connkey", ck);
        formBody.add("IsAll", "false");
        RequestBody requestBody = formBody.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        okhttp3.Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                // A timeout shows the dialog; any other failure shows a toast.
                if (e instanceof SocketTimeoutException) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            PublicUtils.getPopupDialog(FincEqActivity.this, getResources().getString(R.string.http_timeout));
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FincEqActivity.this, getString(R.string.connection_timedout));
                        }
                    });
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                // Parsed on the OkHttp thread, while the node list is filled on the UI thread
                // below.
                appLoginServiceWorkflowBean = GsonUtil.GsonToBean(result, ServiceWorkflowBean.class);
                if (appLoginServiceWorkflowBean == null) {
                    return;
                }
                int code = appLoginServiceWorkflowBean.getCode();
                int wsCode = appLoginServiceWorkflowBean.getWsCode();
                // Unlike the equipment query, the workflow needs both codes to be 1.
                if (code == 1 && wsCode == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty node list shows a message and never sends message 10, so
                            // dataBean stays null.
                            if (appLoginServiceWorkflowBean.getData().size() == 0) {
                                BToast.showText(FincEqActivity.this, "未获取到相关报修流程节点");
                                Log.d(TAG, "" + appLoginServiceWorkflowBean);
                                return;
                            }
                            // Only nodes for the Mobile terminal are kept. Each is appended, so
                            // the list grows only through this one call.
                            for (int i = 0; i < appLoginServiceWorkflowBean.getData().size(); i++) {
                                String terminal = appLoginServiceWorkflowBean.getData().get(i).getTerminal();
                                switch (terminal) {
                                    case "Mobile":
                                        dataBeanArrayList.add(appLoginServiceWorkflowBean.getData().get(i));
                                        break;
                                }
                            }
                            // Sent through the handler, which handles it as case 10.
                            mHandler.sendEmptyMessage(ENTER);
                        }
                    });
                } else {
                    // On failure the server message is shown and no nodes are added.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FincEqActivity.this, "" + appLoginServiceWorkflowBean.getMsg());
                        }
                    });
                }
            }
        });
    }
}
