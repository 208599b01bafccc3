/*
 * Drives a guided repair-report screen: the user picks a project customer code (Ck), an item type
 * from TypeXZActivity, an address, a text description, up to four camera photos and a held-button
 * voice recording. The report is then either posted as JSON or appended to an offline cache kept
 * in shared preferences. Photos are base64-encoded and uploaded one at a time, and voice files are
 * sent as multipart forms; the file names the server returns collect in imageBeanlist and
 * voiceBeanList and go out with the report. Network and recorder callbacks update the screen
 * through runOnUiThread or message codes handled by mHandler. Most actions refuse to run until Ck
 * is chosen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.model.adapter.AddressAdapter;
import renterix.com.raworkapp_android.model.adapter.AudioAdapter;
import renterix.com.raworkapp_android.model.adapter.GvImageAdapter;
import renterix.com.raworkapp_android.model.adapter.ProiectAdapter;
import renterix.com.raworkapp_android.model.adapter.WorkRecyclerAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.GetAddressBean;
import renterix.com.raworkapp_android.model.bean.GetServClass;
import renterix.com.raworkapp_android.model.bean.GetSevrRolesStaffBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.model.bean.VoiceFileBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.KeyBoardUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 引导式报修 界面
 */
public class StepRepActivity extends BaseActivity {

    protected final String TAG = StepRepActivity.class.getSimpleName();

    /**
     * Target file for the current camera capture: mSavePictures, then Ck, an underscore and a
     * millisecond timestamp with .png. It is rebuilt on every tap of the add-picture button,
     * before the camera is launched.
     */
    private File cameraSavePath;

    /**
     * Request code checked in onRequestPermissionsResult; when results are present for it, that
     * result is consumed there and not passed to super.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    //选择项目客户
    @BindView(R.id.iv_xmupla)
    RelativeLayout IvXmypla;

    /**
     * Shows the chosen project customer name; set from the SwitchProActivity result (request 5) or
     * from the project popup in showNormalDialogw.
     */
    @BindView(R.id.ck_select)
    TextView BsXmtype;

    /**
     * Container for the worker list. It is shown when the staff lookup returns a list and hidden
     * again after an offline save or when the lookup reports code 0 and wsCode 0.
     */
    @BindView(R.id.linwork)
    LinearLayout Linwork;

    @BindView(R.id.textView5)
    TextView textView5;

    @BindView(R.id.textView4)
    TextView textView4;

    /**
     * Recordings shown in the voice list. Each press of the record button clears it, so after a
     * recording it holds just that one; the audio adapter keeps a reference to this same list.
     */
    private List<FileBean> dataList;

    private GvImageAdapter gvImageAdapter;

    private ProiectAdapter proiectAd;

    private WorkRecyclerAdapter workRecyclerAdapter;

    /**
     * Shows the chosen type as "parent—child"; its text is copied into the offline-cache bean and
     * reset to the prompt string after a cache save.
     */
    @BindView(R.id.choice_type)
    TextView BsType;

    //提交按钮
    @BindView(R.id.bt_submit)
    Button btSubmit;

    @BindView(R.id.iv_lie)
    ImageView ivlie;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;

    //名称，用户码，密码
    private SharedPrefUtil sps;
    /**
     * Name of the shared-preferences file that holds the session values read in initView and the
     * offline cache.
     */
    private final String ProjectConstant_USER_SHARED = "user";

    // 当前用户的用户码
    private String code;
    private final String ProjectConstant_CODE = "code";

    private String province;
    private String city;

    // service
    private String Service;
    private final String ProjectConstant_SERVICE = "Service";

    // gateway
    private String Gateway;
    private final String ProjectConstant_GATEWAY = "Gateway";

    private String Conn;
    /**
     * Conn goes out as both conn and platform in the report and lookup requests, and as ck in the
     * image and voice uploads.
     */
    private final String ProjectConstant_CONN = "Conn";

    private String name;
    private final String ProjectConstant_NAME = "name";

    private String auth;
    private final String ProjectConstant_AUTH = "auth";
    private String accesstokens;

    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";

    // 手机设备码
    private String devicecode;
    private final String ProjectConstant_DEVICECODE = "devicecode";

    //登录返回的用户信息
    private final String ProjectConstant_USERMESSAGE = "usermessage";

    /**
     * Single-thread executor, so recorder setup tasks and playAudio playback run one after
     * another, never in parallel; it is shut down in onDestroy.
     */
    private ExecutorService mExecutorService;
    /**
     * Handle on the latest recorder setup task. stopRecord blocks on it so that the recorder has
     * either started or failed before stop is attempted.
     */
    private Future<?> mRecordTask;
    private final String ProjectConstant_AUDIO = "/audio/";
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    private final String ProjectConstant_MPTHREE = ".mp3";
    /**
     * Authority passed to FileProvider.getUriForFile. It must match a provider declared for this
     * app, or building the camera output URI fails.
     */
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    /**
     * Preference key holding the offline cache as a Gson JSON array of OneselfRepairsBean.
     */
    private final String ProjectConstant_OFFLINECACHING = "OFFLINECACHING";
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";

    /**
     * Overlay shown while recording; the touch listener swaps its background according to the
     * measured loudness.
     */
    @BindView(R.id.dm_rl_bg)
    RelativeLayout dmrlbg;
    @BindView(R.id.tv_voice)
    TextView Tvvoice;

    /**
     * Worker id and name set when a row of the staff list is tapped; they stay null until a worker
     * is picked and are sent as worker and staffname.
     */
    private String idstaff;
    private String workname;

    /**
     * Last inner list created by HttpgetMatterType; null until that method has added at least one
     * type, which createAreaDatas needs.
     */
    private ArrayList<String> servicetypelist;

    /**
     * Add-picture button. It is made invisible and shrunk to 1dp once four pictures are shown, and
     * restored to 50dp otherwise.
     */
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;

    /**
     * 开始录制的时间 停止录制的时间
     */
    private long startTime, endTime;

    /**
     * Created on the executor thread in recordOperation, then stopped and released on the UI
     * thread in stopRecord.
     */
    private MediaRecorder mMediaRecorder;

    /**
     * Message codes for mHandler, kept apart from the small codes 0 to 8 and 97, 98 used by other
     * messages.
     */
    private final int RECORD_SUCCESS = 100;
    private final int RECORD_FAIL = 101;
    private final int RECORD_TOO_SHORT = 102;
    private final int PLAY_COMPLETION = 103;
    private final int PLAY_ERROR = 104;

    /**
     * Current recording file; set to null after a failed setup or a too-short take so that
     * stopRecord can tell those cases apart.
     */
    private File mAudioFile;
    /**
     * File name of the latest camera capture; also sent as the image name by uploadImg and saved
     * across activity recreation.
     */
    private String pics;

    /**
     * Each of these values is looked up by key through DBManagerSingletonUtil when the activity
     * object is constructed. Request URLs join Http, Service, Slash, Gateway, Slash and one path
     * value, while image and voice uploads use FileDataUrl plus ImageApi or VoiceApi.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");

    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");

    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");

    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");

    private final String InsServiceQY = DBManagerSingletonUtil.getDBManager().qurey("InsServiceQY");

    private final String InsServiceQT = DBManagerSingletonUtil.getDBManager().qurey("InsServiceQT");

    private final String OneselfRepairs = DBManagerSingletonUtil.getDBManager().qurey("OneselfRepairs");

    private final String API_GetServClass = DBManagerSingletonUtil.getDBManager().qurey("GetServClass");

    private final String GetSevrRolesStaff = DBManagerSingletonUtil.getDBManager().qurey("GetSevrRolesStaff");

    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private final String VoiceApi = DBManagerSingletonUtil.getDBManager().qurey("VoiceApi");

    @BindView(R.id.progrs)
    ProgressBar progressBar;
    /**
     * Server file names returned by successful image uploads, in the order the responses arrive.
     * They are sent as img, with their count as eventpic, and at least one is required before an
     * offline save.
     */
    private ArrayList<String> imageBeanlist = new ArrayList<>();

    @BindView(R.id.voice_recording)
    ImageButton voiceRecording;

    /**
     * Rows behind the address list; tapping a row copies its address into tvCombined.
     */
    private ArrayList<GetAddressBean.DataBean> getaddress = new ArrayList<>();

    /**
     * Codes from the last submission response; the activity closes only when both are non-zero.
     */
    private int codee;
    private int wsCodee;
    /**
     * Project customer code. When it is empty, the picture, type, submit and offline-cache actions
     * all stop with a prompt; it is also part of photo and audio file names.
     */
    private String Ck;

    /**
     * Intent extra "typestart"; forwarded to TypeXZActivity and used in oneselfRepairHttp to
     * choose the endpoint.
     */
    private String typestart;
    /**
     * Request codes for startActivityForResult: PICK (1) is the camera, IMAGE_RESULT_CODE (2) the
     * gallery and TYPE (3) the type picker; literal 5 and 6 are used for the project and location
     * screens.
     */
    private final int IMAGE_RESULT_CODE = 2;

    @BindView(R.id.gv_img)
    GridView gvImg;

    private final int PICK = 1;

    private final int TYPE = 3;

    private GetServClass getServClass;
    /**
     * Type names used as first-level wheel data; createCityDatas pairs entry i with
     * secondList.get(i), so secondList needs at least as many entries.
     */
    private ArrayList<String> servtypelist = new ArrayList<>();

    private ArrayList<String> servicetypelistthree = new ArrayList<>();

    /**
     * Ids returned by the type picker. They are sent as servtype and property, and secondFloorId
     * is also the idtype for the staff lookup.
     */
    private String firstFloorId;
    private String secondFloorId;

    private ArrayList<ArrayList<String>> secondList = new ArrayList<>();

    private WheelView wheel_province;
    private WheelView wheel_city;
    private WheelView wheel_area;
    private Button btn_city;


    //类型
    // the self-repair key, unless typestart picks the septic (hf) or garbage (lj) one
    private String typeapi = OneselfRepairs;

    /**
     * 音频文件保存地址
     */
    private String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + ProjectConstant_AUDIO;
    /**
     * Photo folder under external storage; mkdir in onViewClicked creates only this last level.
     */
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;

    /**
     * Latest voice-upload result. Each upload response clears it and adds the shared voiceBean;
     * deleting the last recording or saving offline clears it.
     */
    private List<OneselfRepairsBean.VoiceBean> voiceBeanList = new ArrayList<>();

    /**
     * One instance reused for every recording: stopRecord sets its duration and the upload
     * response sets its file name.
     */
    private OneselfRepairsBean.VoiceBean voiceBean = new OneselfRepairsBean.VoiceBean();
    /**
     * Base64 text of the most recent photo; uploadImg reads it, so it has to be assigned before
     * each upload call.
     */
    private String imgString;
    /**
     * URI the camera writes to. It is saved in onSaveInstanceState so onActivityResult can still
     * find the capture if the activity is recreated while the camera is in front.
     */
    private Uri pictureUri;
    @BindView(R.id.lv_voice)
    ListView voiceLv;
    @BindView(R.id.address_lv)
    ListView addressLv;

    /**
     * Created on the first successful recording and bound to dataList; it stays null before that.
     */
    private AudioAdapter mAudioAdapter;

    private MediaPlayer mediaPlayer;

    /**
     * 播放标志
     */
    private volatile boolean isPlaying;
    /**
     * Address and coordinates from the request 6 result; they stay null, and are sent as null,
     * unless that result arrives.
     */
    private String selfaddress;
    private String selflatitude;
    private String selflongitude;

    /**
     * Index of the last tapped voice row (0 when no row was tapped); the offline save removes this
     * index from dataList.
     */
    private int yuyinNum = 0;

    @BindView(R.id.work_recy_view)
    RecyclerView WorkRecyView;

    @BindView(R.id.iv_upla)
    RelativeLayout ivUpla;

    private AddressAdapter addressAdapter;

    @BindView(R.id.tv_item_type)
    TextView tvBaoshitype;

    /**
     * Shows the photo count out of four, for example "3/4".
     */
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * 图片集合
     */
    private ArrayList<String> imageurl=new ArrayList<String>();

    /**
     * Offline cache list, reloaded from preferences each time the offline-cache button is pressed.
     */
    private List<OneselfRepairsBean> offlineList;

    @BindView(R.id.et_deal_content)
    EditText etDealconnt;

    @BindView(R.id.tv_combined)
    EditText tvCombined;

    /**
     * Index of the most recently tapped worker row in the staff list.
     */
    int selectorPosition;

    @Override
    public int initLayout() {
        return R.layout.activity_step_rep;

    }

    @Override
    public void initView() {
        // Binding has to run first, because the @BindView fields are null until then and addressLv
        // is used a few lines below.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.new_order));
        // Session values; a missing key yields null, which string concatenation in the form bodies
        // turns into the text null.
        sps = new SharedPrefUtil(StepRepActivity.this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        // Null when the caller passes no "typestart" extra; oneselfRepairHttp switches on it.
        typestart = getIntent().getStringExtra("typestart");

        mExecutorService = Executors.newSingleThreadExecutor();

        dataList = new ArrayList<FileBean>();

        addressAdapter = new AddressAdapter(StepRepActivity.this);
        addressLv.setAdapter(addressAdapter);

    }

    @Override
    public void initData() {
        // Returning false lets the button go on with its normal touch handling. Down starts a take
        // and up stops it, while move only updates the loudness overlay.
        voiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clearing before a new take means only the newest recording stays in the
                        // list; the adapter is refreshed later by RECORD_SUCCESS.
                        dataList.clear();
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mMediaRecorder != null) {
                            // getMaxAmplitude gives the peak since the previous call, and dividing
                            // by 1 keeps the raw value as the ratio. For example, 20000 gives
                            // 20·log10(20000) ≈ 86 dB and the voice_5 background, while 100 gives
                            // 40 dB and voice_1. A ratio of 1 or less keeps db at 0, and 100 dB or
                            // more leaves the background unchanged.
                            double ratio = (double) mMediaRecorder.getMaxAmplitude() / 1;
                            double db = 0;// 分贝
                            if (ratio > 1) {
                                db = 20 * Math.log10(ratio);
                            }
                            Log.d(TAG, "分贝值：" + db);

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
                            }
                        }
                        break;
                }
                return false;
            }
        });


        /**
         *  播放录音
         */
        voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Remembered so the offline save knows which recording to drop.
                yuyinNum = position;
                final FileBean item = dataList.get(position);
                // Playback starts straight away on the UI thread through startPlay, not through
                // playAudio and the executor.
                startPlay(item.getFile());
                // The delete icon listener is attached only when the row is tapped. The first tap
                // plays the recording, and a tap on the icon after that deletes it.
                view.findViewById(R.id.iv_delectvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops and releases any playback before the row goes away; this also
                        // posts PLAY_COMPLETION, so the playback-over toast appears.
                        playEndOrFail(true);
                        // Only the latest recording's upload is kept in voiceBeanList, so it goes
                        // with the last row.
                        if (dataList.indexOf(item) == dataList.size() - 1) {
                            voiceBeanList.clear();
                        }
                        dataList.remove(item);
                        mAudioAdapter.notifyDataSetChanged();
                    }
                });

            }
        });

        addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The suggestion list hides as soon as one address is picked.
                addressLv.setVisibility(View.GONE);
                tvCombined.setText(getaddress.get(position).getAddress());
            }
        });

        etDealconnt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts trimmed characters, and the toast fires only when the count is exactly
                // 100, so each edit that lands on 100 shows it again.
                int count = editable.toString().trim().length();
                if (count==100){
                    BToast.showText(StepRepActivity.this,StepRepActivity.this.getString(R.string.enter_one_hundred_most));
                }
            }
        });

    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there;
     * background callbacks post codes to it for UI work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Message 0 redraws the photo strip. The grid is made count × 60dp wide with
                    // one column per picture, so three pictures give 180dp, three columns and
                    // "3/4".
                    tvNum.setText(imageurl.size()+"/4");
                    //是否显示
                    gvImg.setVisibility(View.VISIBLE);
                    //得到布局的参数
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                    int number=imageurl.size();
                    layoutParams.width= PublicUtils.dp2px(StepRepActivity.this,number*60);
                    gvImg.setLayoutParams(layoutParams);
                    gvImg.setNumColumns(number);
                    // The adapter is created once with the imageurl list itself, so later changes
                    // to that list only need a notify.
                    if (gvImageAdapter == null) {
                        gvImageAdapter = new GvImageAdapter(StepRepActivity.this);
                        gvImageAdapter.setData(imageurl);
                        gvImg.setAdapter(gvImageAdapter);
                    } else {
                        gvImageAdapter.notifyDataSetChanged();
                    }

                    RelativeLayout.LayoutParams paramImage= (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
                    /**
                     * 当图片资源等于4张时，添加图片图标消失
                     */
                    if (imageurl.size()==4){
                        int width=PublicUtils.dp2px(StepRepActivity.this,1);
                        ivPictures.setVisibility(View.INVISIBLE);
                        paramImage.width=width;
                    }else {
                        int width=PublicUtils.dp2px(StepRepActivity.this,50);
                        ivPictures.setVisibility(View.VISIBLE);
                        paramImage.width=width;
                    }

                    ivPictures.setLayoutParams(paramImage);
                    break;
                // Message 6 refreshes the address list after its data changes.
                case 6:
                    addressAdapter.notifyDataSetChanged();
                    break;
                // Message 7 dismisses the progress dialog and shows the retry toast; with no break
                // it runs into case 8, which only breaks.
                case 7:
                    SYSDiaLogUtils.dismissProgress();
                    BToast.showText(StepRepActivity.this, StepRepActivity.this.getResources().getString(R.string.isfail_report_again));
                case 8:
                    break;

                case PLAY_COMPLETION:
                    BToast.showText(StepRepActivity.this, getString(R.string.play_over));
                    break;
                case PLAY_ERROR:
                    BToast.showText(StepRepActivity.this, getString(R.string.play_error));
                    break;
                case RECORD_FAIL:
                    BToast.showText(StepRepActivity.this, getString(R.string.record_fail));
                    break;
                case RECORD_TOO_SHORT:
                    BToast.showText(StepRepActivity.this, getString(R.string.time_too_short));
                    break;

                // Binds the adapter to dataList on first success and refreshes the voice list on
                // each later one.
                case RECORD_SUCCESS:
                    if (mAudioAdapter == null) {
                        mAudioAdapter = new AudioAdapter(StepRepActivity.this);
                        mAudioAdapter.setData(dataList);
                    }
                    voiceLv.setAdapter(mAudioAdapter);
                    mAudioAdapter.notifyDataSetChanged();
                    break;
                case 97:
                    break;
                // Message 98 shows an info dialog asking the user to check and resubmit; 97 does
                // nothing.
                case 98:
                    SYSDiaLogUtils.showInfoDialog(StepRepActivity.this, "操作提示", StepRepActivity.this.getString(R.string.check_resubmit), StepRepActivity.this.getString(R.string.proceed), false);

                    break;
            }
        }
    };

    /**
     * Single click dispatcher for the bound views; the picture, type, submit and cache branches
     * first require a chosen Ck.
     */
    @OnClick({R.id.iv_xmupla, R.id.iv_upla, R.id.bt_submit, R.id.tv_item_type, R.id.iv_back, R.id.iv_pictures, R.id.bt_offline_caching})
    public void onViewClicked(View view) {
        String addre;
        String content;
        switch (view.getId()) {
            /*返回*/
            case R.id.iv_back:
                // Stores 0 under "gd_start" and commits it before the screen closes.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
            case R.id.iv_pictures:

                // Ck is checked first because it is part of the photo file name built below.
                if (TextUtils.isEmpty(Ck)){
                    BToast.showText(this,getResources().getString(R.string.please_select_project_customer));
                    return;
                }
                /**
                 * 判断版本是否在6.0以上
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtil.checkTakePhotoPermission(this)) {
                        PermissionUtil.initTakePhotoPermissions(this);
                        return;
                    }
                }
                // Four pictures is the limit; at four, a toast explains it instead of opening the
                // camera.
                if (imageurl.size()!=4){
                File appDir = new File(mSavePictures);
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                pics = System.currentTimeMillis() + ProjectConstant_PNG;
                cameraSavePath = new File(mSavePictures + Ck + ProjectConstant_UNDER_LINE + pics);
                //跳转到调用系统相机
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Android 7.0 and later reject plain file URIs handed to other apps, so a
                // FileProvider content URI with a read grant is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
                    pictureUri = FileProvider.getUriForFile(StepRepActivity.this, ProjectConstant_FILEPROVIDER, cameraSavePath);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                } else {
                    pictureUri = Uri.fromFile(cameraSavePath);
                }
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                // The capture comes back in onActivityResult under PICK, which reads pictureUri
                // and pics set here.
                startActivityForResult(intent1, PICK);
            }else {
                    BToast.showText(this,getResources().getString(R.string.upload_four_pictures));
            }
                break;

            // Submit needs Ck, an address and a description. The progress bar shown here is hidden
            // again by the request callbacks.
            case R.id.bt_submit:
                if (TextUtils.isEmpty(Ck)){
                    BToast.showText(this, getResources().getString(R.string.please_select_project_customer));
                    return;
                }

                addre = tvCombined.getText().toString().trim();
                content = etDealconnt.getText().toString().trim();

                if (PublicUtils.isEmpty(addre) || PublicUtils.isEmpty(content)) {
                    BToast.showText(this, getResources().getString(R.string.donot_fillin_blanks));
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    oneselfRepairHttp();
                }
                break;

            case R.id.iv_upla:
                if (TextUtils.isEmpty(Ck)){
                    BToast.showText(this,getResources().getString(R.string.please_select_project_customer));
                    return;
                }
                // TypeXZActivity must return result code TYPE (3), not RESULT_OK, for
                // onActivityResult to accept the type.
                startActivityForResult(new Intent(StepRepActivity.this, TypeXZActivity.class).putExtra("typestart", typestart).putExtra("ck", Ck), TYPE);

                break;

            case R.id.iv_xmupla:
                Intent intentd = new Intent(StepRepActivity.this, SwitchProActivity.class);
                // SwitchProActivity must return result code 5 with "cname" and "cck" extras.
                startActivityForResult(intentd, 5);
                break;
            case R.id.tv_item_type:
                break;

            case R.id.bt_offline_caching:
                /**
                 * 离线缓存
                 * 过滤是否选择项目代码
                 */
                if (TextUtils.isEmpty(Ck)){
                    BToast.showText(this, getResources().getString(R.string.please_select_project_customer));
                    return;
                }
                 // The whole cached list is parsed, the new entry is appended, and the full list
                 // is written back under the same key.
                 String string = sps.getString(ProjectConstant_OFFLINECACHING, null);
                if (!TextUtils.isEmpty(string)) {
                    Gson gson1 = new Gson();
                    offlineList = gson1.fromJson(string, new TypeToken<List<OneselfRepairsBean>>() {
                    }.getType());
                } else {
                    offlineList = new ArrayList<>();
                }

                addre = tvCombined.getText().toString().trim();
                content = etDealconnt.getText().toString().trim();

                if (PublicUtils.isEmpty(addre) || PublicUtils.isEmpty(content)) {
                    BToast.showText(this, getResources().getString(R.string.donot_fillin_blanks));
                } else {

                    // An offline entry needs at least one uploaded picture, otherwise the
                    // "pictures cannot be empty" toast is shown.
                    if (imageBeanlist != null && imageBeanlist.size() > 0) {
                        // More than four stored entries blocks the save, so the cache tops out at
                        // five: with four stored the save goes through, and the next attempt is
                        // refused.
                        if (offlineList != null && offlineList.size() > 0 && offlineList.size()>4) {
                            BToast.showText(this, getResources().getString(R.string.upto_five_offline_caches));
                        } else {
                            // Unlike the online request, the cached bean also carries servclass,
                            // first_floor, second_floor, bstype and the save date.
                            Gson gson = new Gson();
                            OneselfRepairsBean bean=new OneselfRepairsBean();
                            bean.setPlatform(Conn);
                            bean.setConn(Conn);
                            bean.setCk(Ck);
                            bean.setUserCode(code);
                            bean.setAddress(tvCombined.getText().toString().trim());
                            bean.setLongitude(selflongitude);
                            bean.setLatitude(selflatitude);
                            bean.setServtype(firstFloorId);
                            bean.setProperty(secondFloorId);
                            bean.setContent(etDealconnt.getText().toString().trim());
                            bean.setEventpic(imageBeanlist.size());
                            bean.setImg(imageBeanlist);
                            bean.setVoice(voiceBeanList);
                            bean.setWorker(idstaff);
                            bean.setStaffname(workname);
                            bean.setServclass("CE");
                            bean.setName(name);
                            bean.setDevicecode(devicecode);
                            bean.setAccesstokens(accesstokens);
                            bean.setFirst_floor(province);
                            bean.setSecond_floor(city);
                            bean.setAuths(auth);
                            bean.setBstype(BsType.getText().toString());
                            // Only the day is kept, formatted yyyy-MM-dd in the default time zone.
                            SimpleDateFormat data=new SimpleDateFormat("yyyy-MM-dd");
                            Date now=new Date(System.currentTimeMillis());
                            String offlineTime=data.format(now);
                            bean.setTime(offlineTime);
                            offlineList.add(bean);
                            /**
                             * 数据添加进管理对象
                             */
                            String json = gson.toJson(offlineList);
                            sps.putString(ProjectConstant_OFFLINECACHING, json);
                            sps.commit();
                            // After a save the form is reset: address, type, content, picture
                            // count, worker row, both picture lists and the voice upload result.
                            tvCombined.setText("");
                            BsType.setText(getResources().getString(R.string.plase_what_type));
                            etDealconnt.setText("");
                            tvNum.setText("0/4");
                            Linwork.setVisibility(View.GONE);
                            if (imageBeanlist != null && imageBeanlist.size() > 0) {
                                imageBeanlist.clear();
                            }
                            ivPictures.setVisibility(View.VISIBLE);
                            imageurl.clear();
                            // Message 0 with an empty imageurl collapses the grid to zero width
                            // and restores the add-picture button at 50dp.
                            mHandler.sendEmptyMessage(0);
                            if (voiceBeanList != null && voiceBeanList.size() > 0) {
                                voiceBeanList.clear();
                            }
                            if (dataList != null && dataList.size() > 0) {
                                // Removes the row at the last tapped index, which is 0 when no row
                                // was tapped.
                                dataList.remove(yuyinNum);
                                mAudioAdapter.notifyDataSetChanged();
                            }
                            BToast.showText(this, getResources().getString(R.string.successful_offline_caching), 2);
                    }
                    }else {
                        BToast.showText(this, getResources().getString(R.string.pictures_cannot_empty));
                    }
            }
                break;
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture's URI and name across recreation; onRestoreInstanceState puts
        // them back.
        outState.putParcelable("pictureUri", pictureUri);
        outState.putString("pics", pics);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureUri = savedInstanceState.getParcelable("pictureUri");
        pics = savedInstanceState.getString("pics");
    }

    /**
     * 页面返回后的回调函数
     *
     * @param requestCode 请求值
     * @param resultCode  返回值
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            /*拍照*/
            case PICK:
                if (resultCode == RESULT_OK) {
                    /*转换成base64*/
                    imageurl.add(pictureUri.toString());
                    mHandler.sendEmptyMessage(0);
                    // The bitmap is encoded into imgString first because uploadImg reads that
                    // field when it builds the request.
                    Bitmap bm = PhotoUtils.getBitmapFromUri(pictureUri, StepRepActivity.this);
                    imgString = PublicUtils.bitmapToBase64(bm);
                    /*上传图片*/
                    uploadImg(pictureUri.toString());
                }
                break;
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    /**
                     * 相册选择结果回调
                     */
                    Bitmap bm = PhotoUtils.getBitmapFromUri(data.getData(), StepRepActivity.this);
                    imgString = PublicUtils.bitmapToBase64(bm);
                   /*上传图片*/
                    uploadImg(null);
                }
                break;
            case 6:
                // Location result: fills the address box and keeps the coordinates for the
                // request.
                if (resultCode == RESULT_OK) {
                    selflatitude = data.getStringExtra("selflatitude");
                    selflongitude = data.getStringExtra("selflongitude");
                    selfaddress = data.getStringExtra("selfaddress");
                    tvCombined.setText(selfaddress);
                }
                break;
            // 请求匹配事项码  对事项的返回数据
            case TYPE:
                // Only result code TYPE (3) counts, so a cancelled or RESULT_OK return leaves the
                // previous type in place.
                if (requestCode == TYPE && resultCode == TYPE) {
                    firstFloorId = data.getStringExtra("onetypeid");
                    secondFloorId = data.getStringExtra("typeid");
                    String typeName = data.getStringExtra("typename");
                    String parentname = data.getStringExtra("onetypename");
                    BsType.setText(parentname + "—" + typeName);
                    BsType.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                    String isApproval = data.getStringExtra("isApproval");
                    Log.d(TAG, "isApproval" + isApproval);
                    // Only the exact string "true" switches the button to the OA label; any other
                    // or missing value restores 提交.
                    if (!PublicUtils.isEmpty(isApproval)) {
                        if ("true".equals(isApproval)) {
                            btSubmit.setText("发布含OA");
                        } else {
                            btSubmit.setText("提交");
                        }
                    } else {
                        btSubmit.setText("提交");
                    }
                    // A new type changes secondFloorId, so the staff list is fetched again for it.
                    HttpGetWorkType();
                }
                break;
            case 5:
                // Result code 5 is required; the name is shown and the code becomes Ck.
                if (requestCode == 5 && resultCode == 5) {
                    String cname = data.getStringExtra("cname");
                    BsXmtype.setText(cname);
                    BsXmtype.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                    Ck = data.getStringExtra("cck");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 自报自修   请求网络
     */


    private void oneselfRepairHttp() {
        // The progress dialog opened here is dismissed on every callback path, through
        // hideSubmitProgress or the runnables below.
        SYSDiaLogUtils.showProgressDialog(StepRepActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient mClients = OkHttpSingletonUtil.getInstance();

        // typestart must not be null, because a switch on a null String throws
        // NullPointerException. Any value other than "hf" or "lj" leaves typeapi at its previous
        // value (OneselfRepairs at first).
        switch (typestart) {
            case "hf":
                typeapi = InsServiceQT;
                break;
            case "lj":
                typeapi = InsServiceQY;
                break;
        }
        Gson gson = new Gson();
        // The request body is built from the current form, lists and ids; fields never set (such
        // as coordinates or worker) serialize as Gson leaves nulls.
        OneselfRepairsBean bean = new OneselfRepairsBean();
        bean.setConn(Conn);
        bean.setPlatform(Conn);
        bean.setCk(Ck);
        bean.setUserCode(code);
        bean.setAddress(tvCombined.getText().toString().trim());
        bean.setContent(etDealconnt.getText().toString().trim());
        bean.setEventpic(imageBeanlist.size());
        bean.setImg(imageBeanlist);
        bean.setLongitude(selflongitude);
        bean.setLatitude(selflatitude);
        bean.setServtype(firstFloorId);
        bean.setProperty(secondFloorId);
        bean.setVoice(voiceBeanList);
        bean.setWorker(idstaff);
        bean.setStaffname(workname);
        bean.setName(name);
        bean.setDevicecode(devicecode);
        bean.setAccesstokens(accesstokens);
        bean.setAuths(auth);

        String s = gson.toJson(bean);
        // FormBody.create resolves to RequestBody's static factory, so the body is the raw JSON
        // string sent with a JSON content type.
        RequestBody stringbody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        // URL is Http + Service + "/" + Gateway + "/" + typeapi, with conn added as a query
        // parameter.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + typeapi + "?conn=" + Conn)
                .post(stringbody).build();
        Log.e(TAG, "自报自修上传地址：" + Http + Service + Slash + Gateway + Slash + OneselfRepairs);
        // OkHttp runs these callbacks off the main thread, so every view change is wrapped in
        // runOnUiThread.
        mClients.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                StepRepActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        progressBar.setVisibility(View.GONE);
                        BToast.showText(StepRepActivity.this, StepRepActivity.this.getString(R.string.connection_timedout));
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    hideSubmitProgress();
                    return;
                }
                // The body can be read only once, so it is kept in result for logging and parsing.
                final String result = response.body().string();
                Log.e(TAG, "自报自修返回：" + result);
                if (PublicUtils.isEmpty(result)) {
                    hideSubmitProgress();
                    return;
                }
                final CommitBean appLogin = GsonUtil.GsonToBean(result, CommitBean.class);
                if (appLogin == null) {
                    hideSubmitProgress();
                    return;
                }
                codee = appLogin.getCode();
                wsCodee = appLogin.getWsCode();
                // Both codes non-zero is success: the server message is shown, CallBackData is
                // notified with an empty string and the screen closes. Code 1 with wsCode 0, for
                // example, keeps the form open with the message shown.
                if (codee != 0 && wsCodee != 0) {
                    StepRepActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(StepRepActivity.this, (String) appLogin.getMsg(), 2);
                            CallBackData.showCallBack("");
                            finish();
                        }
                    });
                } else {

                    StepRepActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            progressBar.setVisibility(View.GONE);
                            BToast.showText(StepRepActivity.this, (String) appLogin.getMsg(), 2);

                        }
                    });
                }
            }
        });
    }

    /**
     * Used by the early-return paths in the submit callback; it hops to the UI thread before
     * touching the dialog and the progress bar.
     */
    private void hideSubmitProgress() {
        StepRepActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 展示类型选择弹窗
     */

    private void popuwindow() {
        // Two-level wheel popup over servtypelist and secondList. Confirming stores province and
        // city, shows them in BsType and reloads the staff list.
        final PopupWindow popupPlus = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.address_pop, null);
        popupPlus.setContentView(view);//设置主View
        popupPlus.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        popupPlus.setOutsideTouchable(true);
        SYSDiaLogUtils.dismissProgress();
        popupPlus.showAtLocation(view, Gravity.CENTER, 120, 0);
        popupPlus.setFocusable(true);
        popupPlus.update();
        // The window is dimmed to 0.4 alpha while the popup is open, and the dismiss listener sets
        // it back to 1.0.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popupPlus.setFocusable(true);
        popupPlus.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = StepRepActivity.this.getWindow().getAttributes();
                params.alpha = 1.0f;
                StepRepActivity.this.getWindow().setAttributes(params);
            }
        });
        wheel_province = (WheelView) view.findViewById(R.id.onelv);
        wheel_city = (WheelView) view.findViewById(R.id.twolv);
        wheel_area = (WheelView) view.findViewById(R.id.threelv);

        wheel_province.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                Log.e(TAG, "");
            }
        });

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;

        wheel_province.setWheelAdapter(new ArrayWheelAdapter(this));
        wheel_province.setSkin(WheelView.Skin.Holo);
        wheel_province.setWheelData(createProvinceDatas());
        wheel_province.setStyle(style);

        wheel_city.setWheelAdapter(new ArrayWheelAdapter(this));
        wheel_city.setSkin(WheelView.Skin.Holo);
        // Initial city data is the list mapped to the province at the wheel's current selection,
        // so servtypelist must hold that index, and an empty servtypelist makes this get throw.
        wheel_city.setWheelData(createCityDatas().get(createProvinceDatas().get(wheel_province.getSelection())));
        wheel_city.setStyle(style);
        wheel_province.join(wheel_city);
        wheel_province.joinDatas(createCityDatas());

        btn_city = (Button) view.findViewById(R.id.city_btn);
        btn_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected wheel items become province and city, which the offline save stores
                // as first_floor and second_floor.
                province = wheel_province.getSelectionItem().toString();
                city = wheel_city.getSelectionItem().toString();
                BsType.setText(province + "—" + city);
                BsType.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                popupPlus.dismiss();
                HttpGetWorkType();
            }
        });
    }

    private void HttpGetWorkType() {

        SYSDiaLogUtils.showProgressDialog(StepRepActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            // Form-encoded lookup of staff for the type secondFloorId under project Ck, with the
            // session values as further fields.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetSevrRolesStaff, "platform=" + Conn + "&Conn=" + Conn + "&idtype=" + secondFloorId + "&ck=" + Ck + "&UserCode=" + code + "&name=" + name + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens + "&Auth=" + auth, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    if (PublicUtils.isEmpty(result)) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    Log.e(TAG, "人员类型 ------" + result);
                    final GetSevrRolesStaffBean getSevrRolesStaffBean = GsonUtil.GsonToBean(result, GetSevrRolesStaffBean.class);
                    if (getSevrRolesStaffBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    // Code 0 with wsCode 0 hides the worker row and shows the server message; any
                    // other pair lists the returned staff.
                    if (getSevrRolesStaffBean.getCode() == 0 && getSevrRolesStaffBean.getWsCode() == 0) {
                        StepRepActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                SYSDiaLogUtils.dismissProgress();
                                Linwork.setVisibility(View.GONE);
                                BToast.showText(StepRepActivity.this, getSevrRolesStaffBean.getMsg() + "", 2);
                            }
                        });

                    } else {
                        mHandler.sendEmptyMessage(10);
                        StepRepActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                Linwork.setVisibility(View.VISIBLE);
                                // A one-row horizontal staggered grid makes the staff list scroll
                                // sideways.
                                WorkRecyView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                                final List<GetSevrRolesStaffBean.DataBean> data = getSevrRolesStaffBean.getData();
                                workRecyclerAdapter = new WorkRecyclerAdapter(StepRepActivity.this, data);
                                WorkRecyView.setAdapter(workRecyclerAdapter);
                                workRecyclerAdapter.notifyDataSetChanged();
                                workRecyclerAdapter.setOnItemClickListener(new WorkRecyclerAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int pos) {
                                        // The tapped row is marked in the adapter, and its id and
                                        // name become the worker sent with the report.
                                        workRecyclerAdapter.changeState(pos);
                                        selectorPosition=pos;
                                        idstaff = data.get(pos).getIdstaff();
                                        workname = data.get(pos).getStaffname();
                                    }
                                });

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
     * Returns the live servtypelist, not a copy.
     */
    private List<String> createProvinceDatas() {
        return servtypelist;
    }

    /**
     * Pairs each type name with the secondList entry at the same index; if a name repeats, the
     * later index wins in the map.
     */
    private HashMap<String, List<String>> createCityDatas() {
        HashMap<String, List<String>> data = new HashMap<>();
        for (int i = 0; i < servtypelist.size(); i++) {
            data.put(servtypelist.get(i), secondList.get(i));
        }
        return data;
    }


    /**
     * Every name in servicetypelist maps to the same shared servicetypelistthree list;
     * servicetypelist must already be non-null.
     */
    private HashMap<String, List<String>> createAreaDatas() {
        HashMap<String, List<String>> data = new HashMap<>();
        for (int i = 0; i < servicetypelist.size(); i++) {
            data.put(servicetypelist.get(i), servicetypelistthree);
        }
        return data;
    }

    private void HttpgetMatterType() {
        SYSDiaLogUtils.showProgressDialog(StepRepActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            // The keyboard is closed before the progress dialog covers the screen.
            KeyBoardUtils.closeKeybord(tvCombined, StepRepActivity.this);
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + API_GetServClass, "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&UserCode=" + code + "&name=" + name + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens + "&Auth=" + auth, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    Log.e(TAG, "报事类型 ------" + result);
                    getServClass = GsonUtil.GsonToBean(result, GetServClass.class);
                    if (getServClass == null) {
                        return;
                    }
                    // Code 0 with wsCode 0 posts message 7, which shows the retry toast; other
                    // pairs rebuild the type lists.
                    if (getServClass.getCode() == 0 && getServClass.getWsCode() == 0) {
                        mHandler.sendEmptyMessage(7);
                    } else {
                        if (servtypelist != null && servtypelist.size() > 0) {
                            servtypelist.clear();
                        }
                        if (servicetypelistthree != null && servicetypelistthree.size() > 0) {
                            servicetypelistthree.clear();
                        }
                        for (int i = 0; i < getServClass.getData().size(); i++) {
                            servtypelist.add(getServClass.getData().get(i).getServtype());
                            // A fresh empty inner list is appended to secondList per type, so
                            // servicetypelist ends up as the last one created.
                            servicetypelist = new ArrayList<>();
                            secondList.add(servicetypelist);
                        }
                        /**
                         * 成功回传
                         */
                        mHandler.sendEmptyMessage(8);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //选择列表
    private void showNormalDialog() {
        // Three-button chooser: the gallery goes to IMAGE_RESULT_CODE and the camera to PICK, here
        // without an output URI.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(StepRepActivity.this);
        normalDialog.setTitle("选择一种方式");
        normalDialog.setMessage("请选择一种上传方式");
        normalDialog.setPositiveButton("打开相册",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳到系统的图片选择
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, IMAGE_RESULT_CODE);
                        dialog.cancel();
                    }
                });
        normalDialog.setNeutralButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        normalDialog.setNegativeButton("打开相机",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, PICK);
                        dialog.cancel();
                    }
                });

        // Not cancelable, so the dialog closes only through one of its three buttons.
        normalDialog.setCancelable(false);

        // 显示
        normalDialog.show();
    }

    /**
     * 图片回传给服务器
     *
     * @param localUri the picture's entry in imageurl, or null when it has none
     */
    public void uploadImg(final String localUri) {
        // Posts the Book as JSON to FileDataUrl + ImageApi, with imgString as data, pics as name
        // and Conn as ck. On success the server's file name is added to imageBeanlist.
        OkHttpClient mClients = OkHttpSingletonUtil.getInstance();
        Book mbook = new Book();
        mbook.setData(imgString);
        mbook.setTab(true);
        mbook.setName(pics);
        mbook.setCk(Conn);
        Gson gson = new Gson();
        String json = gson.toJson(mbook);
        Log.e(TAG, "提交：" + json);

        RequestBody stringbody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(FileDataUrl + ImageApi).post(stringbody).build();
        mClients.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                StepRepActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The photo did not reach the server, so it is taken off the local list too.
                        if (localUri != null && imageurl.remove(localUri)) {
                            mHandler.sendEmptyMessage(0);
                        }
                        BToast.showText(StepRepActivity.this, StepRepActivity.this.getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                StepRepActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                if (response == null) {
                    return;
                }
                // An empty body or unparsable JSON ends the callback silently, with no message to
                // the user.
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                final ImageBean imageBean = GsonUtil.GsonToBean(result, ImageBean.class);
                if (imageBean == null) {
                    return;
                }

                // Either code at 0 counts as failure and shows the failed-photo popup; only when
                // both are non-zero is the returned file name kept. Code 1 with wsCode 0, for
                // example, still fails.
                if (imageBean.getCode() == 0 || imageBean.getWsCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PublicUtils.getPopupDialog(StepRepActivity.this, getResources().getString(R.string.photo_reading_failed));
                        }
                    });
                } else {
                    // The list is read on the UI thread, so it is also filled there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageBeanlist.add(imageBean.getData().getFile());
                        }
                    });

                    //展示图片的点击事件
                    gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public ArrayList<String> listPhoto = new ArrayList<String>();

                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                            //删除一张图片
                            view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The same index is removed from imageBeanlist and imageurl,
                                    // which assumes both lists hold the pictures in the same
                                    // order.
                                    if (imageBeanlist != null && position < imageBeanlist.size()) {
                                        imageBeanlist.remove(position);
                                        imageurl.remove(position);
                                        tvNum.setText(imageurl.size()+"/4");
                                        gvImageAdapter.notifyDataSetChanged();
                                        // The grid is resized from the remaining uploaded count at
                                        // 60dp per picture, in the same way as message 0.
                                        int number=imageBeanlist.size();
                                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
                                        if (imageurl.size()==4){
                                            int width=PublicUtils.dp2px(StepRepActivity.this,1);
                                            ivPictures.setVisibility(View.INVISIBLE);
                                            layoutParams1.width=width;
                                        }else {
                                            int width=PublicUtils.dp2px(StepRepActivity.this,50);
                                            ivPictures.setVisibility(View.VISIBLE);
                                            layoutParams1.width=width;
                                        }
                                        ivPictures.setLayoutParams(layoutParams1);
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                                        layoutParams.width=PublicUtils.dp2px(StepRepActivity.this,number*60);
                                        gvImg.setLayoutParams(layoutParams);
                                        gvImg.setNumColumns(number);
                                    }
                                }
                            });
                            if (listPhoto != null && listPhoto.size() > 0) {
                                listPhoto.clear();
                            }

                                // Full image URLs are FileDataUrl + TaskImage + each uploaded file
                                // name; the viewer opens at the tapped position.
                                for (int i = 0; i < imageBeanlist.size(); i++) {
                                    String bigImgPath = FileDataUrl + TaskImage + imageBeanlist.get(i);
                                    listPhoto.add(bigImgPath);
                                }
                                statPhotoViewActivity(position, listPhoto);

                        }
                    });

                }
            }
        });
    }

    /**
     * Passes the URL list under "listPhoto" and the starting index under "currentPosition" to
     * PhotoViewActivity.
     */
    private void statPhotoViewActivity(int position, ArrayList<String> listPhoto) {
        Intent intent = new Intent(StepRepActivity.this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listPhoto);
        intent.putExtras(bundle);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
        startActivity(intent);
    }

    /**
     * Hides the hint, shows the loudness overlay and vibrates for 200 ms, then sets up the
     * recorder on the executor so the UI thread is not blocked.
     */
    private void startRecord() {
        Tvvoice.setVisibility(View.GONE);
        dmrlbg.setVisibility(View.VISIBLE);
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        mRecordTask = mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Any recorder left from an earlier take is released before a new one is created.
                releaseRecorder();
                recordOperation();
            }
        });
    }

    /**
     * Clearing mAudioFile makes stopRecord treat the take as failed and release the recorder
     * without saving anything.
     */
    private void recordFail() {
        mAudioFile = null;
        mHandler.sendEmptyMessage(RECORD_FAIL);
    }

    /**
     * The file name is Ck, an underscore and the unpadded year, month, day, hour, minute and
     * second, with .mp3. Names are unique only to the second, and unpadded fields can collide, as
     * month 1 day 12 and month 11 day 2 both give 112.
     */
    private void recordOperation() {
        mMediaRecorder = new MediaRecorder();
        Calendar calendar = Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int months=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int min=calendar.get(Calendar.MINUTE);
        int second=calendar.get(Calendar.SECOND);
        mAudioFile = new File(mFilePath + Ck +ProjectConstant_UNDER_LINE+year+months+day+hour+min+second+ ProjectConstant_MPTHREE);
            // mkdirs creates the whole audio folder path if it is missing.
            mAudioFile.getParentFile().mkdirs();

        try {
            mAudioFile.createNewFile();
            //配置mMediaRecorder相应参数
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(6);
            // 44.1 kHz AAC at 96 kbit/s.
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioEncodingBitRate(96000);
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            //开始录音
            mMediaRecorder.prepare();
            // startTime is set only once start succeeds, and stopRecord measures the take length
            // from it.
            mMediaRecorder.start();
            //记录开始录音时间
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            recordFail();
        }
    }

    /**
     * Runs on the UI thread at button release. It waits for the setup task so the recorder exists,
     * stops it, keeps takes of at least one second and releases the recorder in every case.
     */
    private void stopRecord() {

        dmrlbg.setVisibility(View.GONE);
        if (mRecordTask != null) {
            try {
                mRecordTask.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Either one being null means setup failed or never ran, so only the release is needed.
        if (mMediaRecorder == null || mAudioFile == null) {
            releaseRecorder();
            return;
        }
        mMediaRecorder.setOnErrorListener(null);
        mMediaRecorder.setOnInfoListener(null);
        mMediaRecorder.setPreviewDisplay(null);

        // stop throws a RuntimeException when too little was recorded; that is logged, and the
        // duration check below still decides the outcome.
        try {
            mMediaRecorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        endTime = System.currentTimeMillis();
        // Integer division drops the fraction: 1999 ms gives 1 and is kept, while 999 ms gives 0
        // and is reported as too short.
        int length = (int) ((endTime - startTime) / 1000);
        if (length >= 1) {
            bean = new FileBean();
            bean.setFile(mAudioFile);
            bean.setFileLength(length);
            dataList.add(bean);
            // The duration goes on the shared voiceBean now, and the upload response adds its file
            // name and puts it in voiceBeanList.
            voiceBean.setDuration(String.valueOf(length));
            voiceupload(mAudioFile);
            mHandler.sendEmptyMessage(RECORD_SUCCESS);
        } else {
            mAudioFile = null;
            mHandler.sendEmptyMessage(RECORD_TOO_SHORT);
        }
        releaseRecorder();
    }

    /**
     * Latest kept recording; a new FileBean is assigned for each take.
     */
    private FileBean bean;

    /**
     * Sends the audio as a multipart form with ck set to Conn and the file in a "chunk" part to
     * FileDataUrl + VoiceApi.
     */
    private void voiceupload(File file) {
        String url = FileDataUrl+VoiceApi;
        File file1 = new File(file.getPath());
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file1);
        //设置类型，包括字符串内容和文件内容
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ck", Conn)
                .addFormDataPart("chunk", file1.getName(), fileBody)
                .build();

        //构建请求
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        //发送请求
        client.newCall(request).enqueue(new Callback() {//异步的请求服务器  不需要handler
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed voice upload is only logged, so voiceBeanList keeps whatever it held
                // before.
                Log.e("TTT", "" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                VoiceFileBean VoiceFileBean = GsonUtil.GsonToBean(result, VoiceFileBean.class);
                if (VoiceFileBean == null) {
                    return;
                }
                // Clearing before the add keeps only the newest upload's entry for the report.
                voiceBeanList.clear();
                voiceBean.setFilename(VoiceFileBean.getFile());
                voiceBeanList.add(voiceBean);
            }
        });
    }

    /**
     * Null-safe, and nulling the field makes a second call a no-op.
     */
    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a setup task still running and drops queued ones before the
        // recorder and player are freed.
        mExecutorService.shutdownNow();
        // Frees the microphone and the player.
        releaseRecorder();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 判断定位权限
     */
    private void permissionForM() {
        // Requests location permission only when it is not already granted.
        boolean flag = PermissionUtil.checkLocatePermission(this);
        if (!flag) {
            PermissionUtil.initLocatePermission(this);
        }
    }

    /**
     * 判断权限结果
     *
     * @param requestCode  请求值
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result for MY_PERMISSIONS_REQUEST_CALL_PHONE with at least one entry is swallowed; all
        // others go to super.
        if (grantResults.length > 0 && requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 播放录音
     *
     * @param mFile
     */
    private void playAudio(final File mFile) {
        // The isPlaying flag stops a second play request while one is running; playback then runs
        // on the executor, queued behind any recorder setup task.
        if (mFile == null || isPlaying) {
            return;
        }
        isPlaying = true;
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                startPlay(mFile);
            }
        });
    }


    /**
     * 开始播放录音
     *
     * @param mFile
     */
    private void startPlay(File mFile) {
        // Prepares synchronously and starts playback; an IOException from the data source or
        // prepare ends in the error path.
        try {
            // A player left from an earlier tap is released before a new one replaces it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            /**
             * 播放器加载路径
             */
            mediaPlayer.setDataSource(mFile.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playEndOrFail(true);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener after it.
                    playEndOrFail(false);
                    return true;
                }
            });

            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setLooping(false);

            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            playEndOrFail(false);
        }
    }

    /**
     * 停止播放录音
     *
     * @param isSuccess
     */
    private void playEndOrFail(boolean isSuccess) {
        // Clears the flag and posts the matching toast, then detaches the listeners before
        // stopping so no callback fires on a released player.
        isPlaying = false;
        if (isSuccess) {
            mHandler.sendEmptyMessage(PLAY_COMPLETION);
        } else {
            mHandler.sendEmptyMessage(PLAY_ERROR);
        }
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            try {
                // stop throws in states such as error or idle; that is ignored because reset and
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
     * Popup listing every conns entry from every org in the stored login response; picking one
     * sets Ck and the shown name. The "usermessage" preference must hold parsable login JSON, or
     * appLogin is null here.
     */
    private void showNormalDialogw() {
        View view=View.inflate(this,R.layout.activity_accept_project,null);
        // Wrap-content width and a fixed height of 500 pixels.
        final PopupWindow pops=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,500);
        pops.setOutsideTouchable(true);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = 0.4f;
        this.getWindow().setAttributes(params);
        pops.setFocusable(true);//设置获取焦点
        pops.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = StepRepActivity.this.getWindow().getAttributes();
                params.alpha = 1.0f;
                StepRepActivity.this.getWindow().setAttributes(params);
            }
        });
        ListView list=(ListView)view.findViewById(R.id.project_lv);
        AppLogin appLogin = GsonUtil.GsonToBean(sps.getString(ProjectConstant_USERMESSAGE, null), AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> data = appLogin.getData().getOrgs();
        final ArrayList<AppLogin.DataBean.OrgsBean.ConnsBean> finccklist = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = data.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                AppLogin.DataBean.OrgsBean.ConnsBean connsBean = conns.get(j);
                finccklist.add(connsBean);
            }
        }
        proiectAd = new ProiectAdapter(this);
        proiectAd.setData(finccklist);
        list.setAdapter(proiectAd);
        pops.setBackgroundDrawable(new BitmapDrawable());
        // The dim set above is undone by the dismiss listener when the popup closes.
        pops.showAtLocation(view, Gravity.CENTER,0,0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BsXmtype.setText(finccklist.get(position).getName());
                BsXmtype.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                Ck=finccklist.get(position).getCode();
                pops.dismiss();
            }
        });
    }
}
