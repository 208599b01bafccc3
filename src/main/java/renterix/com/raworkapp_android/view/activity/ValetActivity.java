/*
 * Lets staff file a repair report on a customer's behalf. They pick a project and a work-order
 * type, enter the customer's name, phone, address and content, attach camera photos (at most four)
 * and hold-to-talk voice clips, then either post the report or keep it in shared preferences as an
 * offline copy. Login and platform values come from shared preferences in initView, and endpoint
 * pieces come from a local database lookup when the activity object is built. Each photo and clip
 * is uploaded as soon as it is made, and only the file names the server returns go into the
 * report. Network callbacks hand UI work back through runOnUiThread or mHandler messages, and the
 * project id Ck must be chosen before photos, type choice, submit or caching.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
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
import renterix.com.raworkapp_android.model.adapter.ProiectAdapter;
import renterix.com.raworkapp_android.model.adapter.VafaAdapter;
import renterix.com.raworkapp_android.model.adapter.WorkRecyclerAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.GetAddress;
import renterix.com.raworkapp_android.model.bean.GetSevrRolesStaffBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.model.bean.VoiceFileBean;
import renterix.com.raworkapp_android.utils.AndroidVersionUtil;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.ImageUtils;
import renterix.com.raworkapp_android.utils.KeyBoardUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 描述：代客户报事页面
 */

public class ValetActivity extends BaseActivity {

    /*
     * 项目选择
     * */
    @BindView(R.id.iv_xmupla)
    RelativeLayout IvXmypla;
    @BindView(R.id.iv_lie)
    ImageView ivlie;
    /*
     * 员工列表
     * */
    @BindView(R.id.work_recy_view)
    RecyclerView WorkRecyView;
    /*
     * 选择的项目
     * */
    @BindView(R.id.ck_select)
    TextView tvCkSelect;
    /*
     * 返回
     * */
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    /*
     * 工单类型
     * */
    @BindView(R.id.tv_item_type)
    TextView tvItemType;
    /**
     * Camera button that adds a photo; mHandler shrinks it to 1 dp and hides it once four previews
     * are shown, and makes it 50 dp and visible again below four.
     */
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    /*
     * 主页布局
     * */
    @BindView(R.id.activity_self_rep)
    RelativeLayout activitySelfRep;
    /*
     * 工单类型点击
     * */
    @BindView(R.id.rl_choice_type)
    RelativeLayout ivUpla;
    /*
     * 图片
     * */
    @BindView(R.id.gv_img)
    GridView gvImg;
    /*
     * 图片数量
     * */
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * Address keyword search button; delayRunn shows it after typing in the address field pauses,
     * and it is hidden whenever the name-and-phone lookup button is shown.
     */
    @BindView(R.id.relativeLayout5)
    RelativeLayout relativeLayout5;
    /**
     * Name-and-phone lookup button; shown when the phone field loses focus holding 11 characters
     * with a non-empty customer name, and hidden again by delayRunn.
     */
    @BindView(R.id.relativeLayout55)
    RelativeLayout relativeLayout55;
    /*
     * 报修内容
     * */
    @BindView(R.id.et_deal_content)
    EditText etDealconnt;
    /*
     * 客户名称
     * */
    @BindView(R.id.et_username)
    EditText etUsername;
    /*
     * 客户电话
     * */
    @BindView(R.id.et_customer_phone)
    EditText etUserphone;
    /*
     * 客户地址
     * */
    @BindView(R.id.et_customer_address)
    EditText etUseraddress;
    /**
     * Lists recorded clips from dataList; tapping a row plays that clip and arms the row's delete
     * icon.
     */
    @BindView(R.id.lv_voice)
    ListView voiceLv;
    /**
     * Hold-to-record button: pressing starts a clip, releasing stops it, and finger movement while
     * held updates the level meter.
     */
    @BindView(R.id.voice_recording)
    ImageButton voiceRecording;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    /**
     * Level-meter overlay shown only while recording; its background image steps up with the
     * measured loudness.
     */
    @BindView(R.id.dm_rl_bg)
    RelativeLayout dmrlbg;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    /*
     * 离线缓存
     * */
    @BindView(R.id.bt_offline_caching)
    Button btOfflineCaching;
    @BindView(R.id.choice_type)
    TextView tvChoiceType;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    /**
     * Row that holds the staff list; made visible only when the role-staff query returns staff for
     * the chosen type, and hidden again after an offline save.
     */
    @BindView(R.id.linwork)
    LinearLayout Linwork;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Recorded clips lasting at least one whole second, as shown in voiceLv; the same list object
     * is handed to AudioAdapter, so removals here appear once notifyDataSetChanged runs.
     */
    private List<FileBean> dataList;

    protected final String TAG = ValetActivity.class.getSimpleName();

    /*
     * 是从哪个界面过来的
     * */
    private String TypeStart;
    /**
     * Preferences file named by ProjectConstant_USER_SHARED; read for login and platform values
     * and written for the gd_start flag and the offline report cache.
     */
    private SharedPrefUtil sps;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private String code;
    private final String ProjectConstant_SERVICE = "Service";
    private String Service;
    private final String ProjectConstant_GATEWAY = "Gateway";
    private String Gateway;
    private final String ProjectConstant_CONN = "Conn";
    private String Conn;
    private final String ProjectConstant_NAME = "name";
    private String name;
    private final String ProjectConstant_AUTH = "auth";
    private String auth;
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private String accesstokens;
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private String devicecode;
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    /**
     * Folder fragments appended to the external storage root to form the audio and picture folders
     * held in mFilePath and mSavePictures.
     */
    private final String ProjectConstant_AUDIO = "/audio/";
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    private final String ProjectConstant_MPTHREE = ".mp3";
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    /**
     * Preference key under which every offline report is stored together as one JSON array of
     * OneselfRepairsBean.
     */
    private final String ProjectConstant_OFFLINECACHING = "OFFLINECACHING";
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";


    /**
     * Message codes for mHandler; the handler also reacts to the bare codes 0, which redraws the
     * photo grid, and 7, which dismisses the dialog and asks the user to report again.
     */
    private final int RECORD_SUCCESS = 100;
    private final int RECORD_FAIL = 101;
    private final int RECORD_TOO_SHORT = 102;
    private final int PLAY_COMPLETION = 103;
    private final int PLAY_ERROR = 104;
    //音频权限请求码
    private final int PERMISSIONS_REQUEST_FOR_AUDIO = 1;

    /**
     * Endpoint pieces looked up by key when the activity object is constructed, before onCreate;
     * each request URL concatenates them, for example Http + Service + Slash + Gateway + Slash +
     * GetSelAddress.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetSelAddress = DBManagerSingletonUtil.getDBManager().qurey("GetSelAddress");
    private final String GetAddress = DBManagerSingletonUtil.getDBManager().qurey("GetAddress");
    private final String BehalfRepairs = DBManagerSingletonUtil.getDBManager().qurey("BehalfRepairs");
    private final String BehalfRepairsQY = DBManagerSingletonUtil.getDBManager().qurey("BehalfRepairsQY");
    private final String BehalfRepairsQT = DBManagerSingletonUtil.getDBManager().qurey("BehalfRepairsQT");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private final String GetServClass = DBManagerSingletonUtil.getDBManager().qurey("GetServClass");
    private final String GetSevrRolesStaff = DBManagerSingletonUtil.getDBManager().qurey("GetSevrRolesStaff");
    /*
     * 语音上传
     * */
    private final String VoiceApi = DBManagerSingletonUtil.getDBManager().qurey("VoiceApi");

    /**
     * Server file names of uploaded photos, appended only when an upload reply is accepted; these
     * names, not the local URIs, are sent as the report's img list and its count as eventpic.
     */
    private ArrayList<String> imageBeanlist = new ArrayList<>();
    private String imgString;
    private Uri pictureUri;
    /**
     * Request codes checked in onActivityResult: PICK for the camera, IMAGE_RESULT_CODE for a
     * gallery pick and TYPE for the type chooser; the project chooser uses the bare value 5.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;
    private final int TYPE = 3;
    private File cameraSavePath;
    private long startTime;
    private long endTime;
    private File mAudioFile;
    private volatile boolean isPlaying;
    private FileBean bean;
    /*
     * 一级类型
     * */
    private String firstFloorId;
    /*
     * 工单类型
     * */
    private String secondFloorId;
    /**
     * Staff id picked in the staff list and sent as the report's worker; it stays null if no staff
     * row is tapped.
     */
    private String idstaff;
    /**
     * House and user ids filled from the address row picked in the lookup popup; they stay null
     * until a row is picked, and are sent with both the posted and the cached report.
     */
    private String idhouse;
    private String idusers;
    /**
     * Recorder built on the executor thread in recordOperation and freed by releaseRecorder;
     * stopRecord waits for the record task so the recorder exists before it is stopped.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Single-thread executor, so each record task starts only after the previous one has finished.
     */
    private ExecutorService mExecutorService;
    private Future<?> mRecordTask;
    private MediaPlayer mediaPlayer;
    private AudioAdapter mAudioAdapter;

    private String workname;
    /**
     * Uploaded voice names sent with the report; uploadVoice clears it before adding, so it holds
     * at most the latest uploaded clip.
     */
    private List<OneselfRepairsBean.VoiceBean> voiceBeanList = new ArrayList<>();

    /**
     * One shared object reused for every clip: stopRecord sets its duration and uploadVoice its
     * file name before putting it into voiceBeanList.
     */
    private OneselfRepairsBean.VoiceBean voiceBean = new OneselfRepairsBean.VoiceBean();
    private String pics;
    /**
     * Storage folders resolved once, when the activity object is built, from the external storage
     * root.
     */
    private String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + ProjectConstant_AUDIO;
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;
    private WorkRecyclerAdapter workRecyclerAdapter;
    /*
     * 经纬度
     * */
    private String latitude;
    private String longitude;
    /**
     * Index of the clip last tapped in voiceLv; the offline save removes the entry at this index
     * from dataList.
     */
    private int yuyinNum = 0;
    /**
     * Project id returned by the project chooser; photos, type choice, submit and offline save all
     * show a prompt and stop while it is empty, and it prefixes photo and audio file names.
     */
    private String Ck;
    private List<OneselfRepairsBean> offlineList;
    private ProiectAdapter proiectAd;
    /**
     * Local URIs shown in the photo grid; an entry is added before its upload starts and removed
     * again when that upload fails, so it can briefly run one ahead of imageBeanlist.
     */
    private ArrayList<String> imageurl = new ArrayList<>();
    private GvImageAdapter gvImageAdapter;
    Gson mGson = new Gson();

    private String city;
    private String province;

    /**
     * Position last tapped in the staff list; only the staff list's item listener writes it.
     */
    int selectorPosition;
    /**
     * Code pair from the last submit reply; postHttpCommit treats the report as accepted when
     * either one equals 1.
     */
    private int wsCode;
    private int coded;
    /*
     * 提交接口
     * */
    private String TypeApi;

    @Override
    public int initLayout() {
        return R.layout.activity_valet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.repair_behalf_customers);
        // Values missing from preferences come back as null here, and they are then placed as they
        // are into every request URL, form body and report bean.
        sps = new SharedPrefUtil(ValetActivity.this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        /*
         * 是从哪个界面过来的
         * */
        TypeStart = getIntent().getStringExtra("TypeStart");

        // One thread for all recording work, shut down in onDestroy.
        mExecutorService = Executors.newSingleThreadExecutor();


        dataList = new ArrayList<>();

    }

    @Override
    public void initData() {
        // Returns true for every event so the button keeps getting MOVE and UP after DOWN; without
        // that the release would not reach stopRecord.
        voiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each new press empties dataList first, so once the recording succeeds
                        // the list shows only the newest clip.
                        dataList.clear();
                        startRecord();

                        break;
                    case MotionEvent.ACTION_UP:
                        stopRecord();

                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (mMediaRecorder != null) {
                            // Converts the peak amplitude since the last read into decibels,
                            // 20·log10(amplitude); an amplitude of 1000 gives 60 dB, while 0 or 1
                            // leaves db at 0.
                            double ratio = (double) mMediaRecorder.getMaxAmplitude() / 1;
                            double db = 0;// 分贝
                            if (ratio > 1) {
                                db = 20 * Math.log10(ratio);
                            }

                            Log.d(TAG, "分贝值：" + db);
                            // Maps loudness to five images: under 52 dB level 1, under 60 level 2,
                            // under 76 level 3, under 84 level 4, under 100 level 5; at 100 or
                            // more no branch runs and the previous image stays, so 60 dB shows
                            // level 3.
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
                return true;
            }
        });


        voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {


                // Remembers which clip was tapped, for the removal done by the offline save.
                yuyinNum = i;
                startPlay(dataList.get(i).getFile());


                //删除语音
                view.findViewById(R.id.iv_delectvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playEndOrFail(true);
                        dataList.remove(i);
                        mAudioAdapter.notifyDataSetChanged();

                    }
                });

            }
        });


        //监听输入的字数
        etDealconnt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Warns only when the trimmed text is exactly 100 characters; this watcher does
                // not stop longer input itself.
                if (s.toString().trim().length() == 100) {
                    BToast.showText(ValetActivity.this, getResources().getString(R.string.enter_one_hundred_most));
                }
            }
        });
        etUserphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Debounces typing: every change cancels the pending delayRun and posts it again,
                // so it runs only 800 ms after the last keystroke; typing "1380" quickly schedules
                // it once.
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    mHandler.removeCallbacks(delayRun);
                }
                //延迟800ms，如果不再输入字符，则执行该线程的运行
                mHandler.postDelayed(delayRun, 800);
            }


        });

        etUseraddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //搜寻出报事地址
                if (!TextUtils.isEmpty(etUseraddress.getText().toString().trim())) {
                    // Only a non-empty trimmed address schedules delayRunn, so clearing the field
                    // leaves the two search buttons as they were.
                    if (delayRunn != null) {
                        //每次editText有变化的时候，则移除上次发出的延迟线程
                        mHandler.removeCallbacks(delayRunn);
                    }
                    //延迟800ms，如果不再输入字符，则执行该线程的运行
                    mHandler.postDelayed(delayRunn, 800);
                }

            }
        });

        // The two buttons query by different inputs: relativeLayout5 searches by the typed address
        // keyword, relativeLayout55 by customer name and phone; both end in showBuildingPopup.
        relativeLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMatterAddresssByHttp(etUseraddress.getText().toString().trim());
            }
        });
        relativeLayout55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getReporterAddressByHttp();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target URI and file name across an activity rebuild while the camera
        // app is in front; without it pictureUri would be null when the PICK result arrives.
        outState.putParcelable("pictureUri", pictureUri);
        outState.putString("pics", pics);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureUri = savedInstanceState.getParcelable("pictureUri");
        pics = savedInstanceState.getString("pics");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //相机返回的图片
            case PICK:
                // A cancelled camera or gallery pick returns early, so no preview is added and
                // nothing is uploaded.
                if (resultCode != RESULT_OK) {
                    return;
                }
                // pictureUri points at the file the camera wrote, set before the camera launched
                // or restored by onRestoreInstanceState; message 0 redraws the grid with the new
                // preview.
                imageurl.add(pictureUri.toString());
                //拍照
                mHandler.sendEmptyMessage(0);

                //图片转Base64
                Bitmap bm2 = PhotoUtils.getBitmapFromUri(pictureUri, ValetActivity.this);
                // imageurl grew at once for the preview, but imageBeanlist grows only when
                // uploadImg gets a successful reply; a failed upload takes its preview off again,
                // so the two lists keep the same order.
                imgString = PublicUtils.bitmapToBase64(bm2);
                uploadImg();
                break;
            //相册选择返回的图片
            case IMAGE_RESULT_CODE:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // Gallery picks take the URI from the result Intent, and the bitmap is passed
                // through the watermark step before Base64 encoding.
                imageurl.add(data.getData().toString());
                mHandler.sendEmptyMessage(0);
                //相册
                Bitmap bm = PhotoUtils.getBitmapFromUri(data.getData(), ValetActivity.this);
                Bitmap watermarked = ImageUtils.CreateBitmapWithWatermark(bm, bm);
                imgString = PublicUtils.bitmapToBase64(watermarked);
                uploadImg();
                break;
            //工单类型
            case TYPE:
                // The type chooser must finish with result code TYPE (3); any other result code
                // leaves the chosen type unchanged.
                if (requestCode == TYPE && resultCode == TYPE) {
                    firstFloorId = data.getStringExtra("onetypeid");
                    secondFloorId = data.getStringExtra("typeid");
                    String typename = data.getStringExtra("typename");
                    String onetypename = data.getStringExtra("onetypename");
                    tvChoiceType.setText(onetypename + "—" + typename);

                    tvChoiceType.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                    String isApproval = data.getStringExtra("isApproval");
                    Log.d(TAG, "isApproval" + isApproval);
                    // An "isApproval" value of "true" hides only the offline-save button; any
                    // other value shows both buttons. The staff query right after sends
                    // secondFloorId, which was set just above.
                    if (!PublicUtils.isEmpty(isApproval) && "true".equals(isApproval)) {
                        btOfflineCaching.setVisibility(View.GONE);

                    } else {
                        btOfflineCaching.setVisibility(View.VISIBLE);
                        btSubmit.setVisibility(View.VISIBLE);
                    }

                    //角色
                    getRolesStaffByHttp();

                }
                break;
            //选择项目
            case 5:
                // The project chooser must answer with result code 5; the project name is shown
                // and its "cck" extra becomes Ck.
                if (requestCode == 5 && resultCode == 5) {
                    String cname = data.getStringExtra("cname");

                    //将选中的项目名字显示位界面的首页的位置
                    tvCkSelect.setText(cname);
                    tvCkSelect.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                    //获取id号Ck
                    Ck = data.getStringExtra("cck");
                }
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    // Each preview takes 60 dp of grid width and one column; 3 previews show
                    // "3/4", a width of dp2px(180) and 3 columns.
                    tvNum.setText(imageurl.size() + "/4");

                    final RelativeLayout.LayoutParams gridparams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                    final int calculateNumber = imageurl.size();
                    // The grid width follows imageurl, including previews whose upload has not
                    // answered yet.
                    gridparams.width = PublicUtils.dp2px(ValetActivity.this, calculateNumber * 60);

                    gvImg.setLayoutParams(gridparams);
                    gvImg.setNumColumns(calculateNumber);

                    if (gvImageAdapter == null) {
                        gvImageAdapter = new GvImageAdapter(ValetActivity.this);
                        gvImageAdapter.setData(imageurl);
                        gvImg.setAdapter(gvImageAdapter);
                    } else {
                        gvImageAdapter.notifyDataSetChanged();
                    }


                    final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();


                    // At four previews the camera button shrinks to 1 dp and turns invisible and
                    // the grid moves to a 40 px left margin; below four the button is 50 dp and
                    // the grid sits at margins 80, 10.
                    int width;
                    //图片添加时
                    if (imageurl.size() == 4) {
                        width = PublicUtils.dp2px(ValetActivity.this, 1);
                        ivPictures.setVisibility(View.INVISIBLE);
                        params.width = width;
                        params.setMargins(0, 0, 0, 0);
                        gridparams.setMargins(40, 0, 0, 0);
                    } else {
                        width = PublicUtils.dp2px(ValetActivity.this, 50);
                        ivPictures.setVisibility(View.VISIBLE);
                        params.width = width;
                        gridparams.setMargins(80, 10, 0, 0);
                        params.setMargins(0, 0, 0, 0);
                    }


                    gvImg.setLayoutParams(gridparams);
                    gvImg.setNumColumns(calculateNumber);
                    ivPictures.setLayoutParams(params);


                    break;
                // The adapter is created once over dataList and then reused; setAdapter is still
                // called on every success, which makes the list redraw with the current clips.
                case RECORD_SUCCESS:

                    if (mAudioAdapter == null) {
                        mAudioAdapter = new AudioAdapter(ValetActivity.this);
                        mAudioAdapter.setData(dataList);
                    }

                    voiceLv.setAdapter(mAudioAdapter);
                    break;
                case RECORD_FAIL:
                    //录音失败
                    BToast.showText(ValetActivity.this, getString(R.string.record_fail));
                    break;
                case RECORD_TOO_SHORT:
                    //录音时间太短
                    BToast.showText(ValetActivity.this, getString(R.string.time_too_short));
                    break;
                case PLAY_COMPLETION:
                    BToast.showText(ValetActivity.this, getString(R.string.play_over));
                    break;
                case PLAY_ERROR:
                    BToast.showText(ValetActivity.this, getString(R.string.play_error));
                    break;
                // Code 7 ends the progress dialog before asking the user to try the report again.
                case 7:
                    SYSDiaLogUtils.dismissProgress();
                    BToast.showText(ValetActivity.this, getString(R.string.isfail_report_again));
                    break;
            }
        }
    };

    /*
     * 延时任务
     * */

    private Runnable delayRunn = new Runnable() {
        @Override
        public void run() {
            // Typing in the address brings back the keyword search button and hides the
            // name-and-phone lookup button.
            relativeLayout5.setVisibility(View.VISIBLE);
            relativeLayout55.setVisibility(View.GONE);

        }
    };

    /*
     * 延时任务
     * */

    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {

            // Each debounced run installs a fresh focus listener, replacing the earlier one; the
            // phone check itself runs only when the phone field loses focus.
            etUserphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {

                    } else {
                        //判断手机号码合法性
                        if (etUserphone.getText().toString().trim().length() == 11) {
                            // A valid phone here means exactly 11 characters after trimming; the
                            // lookup button appears only when the customer name is also filled,
                            // otherwise a toast asks for it.
                            if (!TextUtils.isEmpty(etUsername.getText().toString().trim())) {
                                relativeLayout55.setVisibility(View.VISIBLE);
                                relativeLayout5.setVisibility(View.GONE);
                            } else {
                                BToast.showText(ValetActivity.this, "报事人员不能为空", 2);
                            }

                        } else {
                            BToast.showText(ValetActivity.this, "请输入正确的手机号", 2);
                        }
                    }
                }

            });
        }

    };


    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a record task still queued or running, so it cannot build a new
        // recorder after the release below.
        super.onDestroy();

        //关闭线程池
        mExecutorService.shutdownNow();
        // Frees the microphone and the player, and drops the pending address searches.
        releaseRecorder();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case PERMISSIONS_REQUEST_FOR_AUDIO:
                // Recording starts as soon as the audio permission is granted; a denial leaves it
                // idle with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecord();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_pictures, R.id.iv_xmupla, R.id.bt_offline_caching, R.id.bt_submit, R.id.rl_choice_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // gd_start is set to 0 on back and to 100 after a successful submit, so the screen
                // reading it can tell whether a report went through.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
            case R.id.iv_pictures:
                // Camera file names start with Ck, so the project must be chosen before a photo
                // can be taken.
                if (TextUtils.isEmpty(Ck)) {
                    BToast.showText(ValetActivity.this, this.getResources().getString(R.string.please_select_project_customer));
                } else {
                    //根据图片多少是会否显示图片拍照button
                    if (imageurl.size() != 4) {

                        //权限判断
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On Android 6 and later the runtime permission request is started and
                            // the camera is not opened on this tap; the user taps again after
                            // granting.
                            if (!PermissionUtil.checkTakePhotoPermission(ValetActivity.this)) {
                                PermissionUtil.initTakePhotoPermissions(ValetActivity.this);
                                return;
                            }
                        }

                        //调用系统相机
                        Intent intent_pic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // mkdir creates only the last folder level, so the external storage root
                        // must already exist.
                        File file = new File(mSavePictures);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // The millisecond timestamp name is reused later as the upload name in
                        // uploadImg and is saved across rebuilds with pictureUri.
                        pics = System.currentTimeMillis() + ProjectConstant_PNG;
                        cameraSavePath = new File(mSavePictures + Ck + ProjectConstant_UNDER_LINE + pics);

                        // Android 10 and later get a URI from PublicUtils.createImageUri; Android
                        // 7 to 9 need a FileProvider content URI with read permission, since file
                        // URIs handed to another app are refused there; older versions use the
                        // file URI directly.
                        if (AndroidVersionUtil.isAndroidQ()) {// 包含android 10
                            pictureUri = PublicUtils.createImageUri(ValetActivity.this);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            pictureUri = FileProvider.getUriForFile(this, ProjectConstant_FILEPROVIDER, cameraSavePath);
                            intent_pic.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            pictureUri = Uri.fromFile(cameraSavePath);
                        }
                        // 将拍取的照片保存到指定URI
                        intent_pic.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                        startActivityForResult(intent_pic, PICK);
                    } else {
                        BToast.showText(ValetActivity.this, ValetActivity.this.getResources().getString(R.string.max_fourimg));
                    }
                }
                break;
            case R.id.iv_xmupla:
                // The project chooser answers with request and result code 5, handled in
                // onActivityResult.
                startActivityForResult(new Intent(ValetActivity.this, SwitchProActivity.class), 5);
                break;
            case R.id.rl_choice_type:
                if (TextUtils.isEmpty(Ck)) {
                    BToast.showText(ValetActivity.this, this.getResources().getString(R.string.please_select_project_customer));
                } else {
                    // The type chooser gets the entry type and project id, so it can offer the
                    // types for this project.
                    startActivityForResult(new Intent(ValetActivity.this, TypeXZActivity.class).putExtra("typestart", TypeStart).putExtra("ck", Ck), TYPE);
                }
                break;
            case R.id.bt_submit:
                // Fields are compared to "" untrimmed, so a field holding only spaces passes this
                // check, but is sent trimmed, that is empty.
                if (TextUtils.isEmpty(Ck)) {
                    BToast.showText(ValetActivity.this, this.getResources().getString(R.string.please_select_project_customer));
                } else if (etUsername.getText().toString().equals("") || etUserphone.getText().toString().equals("") || etUseraddress.getText().toString().equals("") || etDealconnt.getText().toString().equals("")) {
                    BToast.showText(ValetActivity.this, getResources().getString(R.string.donot_fillin_blanks));
                } else {

                    //提交
                    postHttpCommit();
                }
                break;
            case R.id.bt_offline_caching:
                if (TextUtils.isEmpty(Ck)) {

                    BToast.showText(ValetActivity.this, this.getResources().getString(R.string.please_select_project_customer));

                } else {
                    // The offline cache is read, appended to and written back as a whole JSON
                    // array; an empty or missing value starts a new list.
                    String offline = sps.getString(ProjectConstant_OFFLINECACHING, null);
                    if (!TextUtils.isEmpty(offline)) {
                        Gson gson = new Gson();
                        offlineList = gson.fromJson(offline, new TypeToken<List<OneselfRepairsBean>>() {
                        }.getType());
                    } else {
                        offlineList = new ArrayList<>();
                    }

                    if (etUsername.getText().toString().equals("") || etUserphone.getText().toString().equals("") || etUseraddress.getText().toString().equals("") || etDealconnt.getText().toString().equals("")) {
                        BToast.showText(ValetActivity.this, getResources().getString(R.string.donot_fillin_blanks));
                    } else if (imageBeanlist != null && imageBeanlist.size() > 0) {
                        // At most five offline reports are kept: with 5 already stored the save is
                        // refused, with 4 a fifth is added.
                        if (offlineList != null && offlineList.size() > 0 && offlineList.size() > 4) {
                            BToast.showText(ValetActivity.this, getResources().getString(R.string.upto_five_offline_caches));
                        } else {
                            // The cached copy also stores the staff name, type label, province,
                            // city and save date, which the posted report does not carry, and its
                            // auth value goes through setAuths rather than setAuth.
                            OneselfRepairsBean oRepair = new OneselfRepairsBean();
                            oRepair.setPlatform(Conn);
                            oRepair.setCk(Ck);
                            oRepair.setUserCode(code);
                            oRepair.setPartyuser(etUsername.getText().toString().trim());
                            oRepair.setTelcode(etUserphone.getText().toString().trim());
                            oRepair.setContent(etDealconnt.getText().toString().trim());
                            oRepair.setAddress(etUseraddress.getText().toString().trim());
                            oRepair.setEventpic(imageBeanlist.size());
                            oRepair.setImg(imageBeanlist);
                            oRepair.setServtype(firstFloorId);
                            oRepair.setProperty(secondFloorId);
                            oRepair.setIdhouse(idhouse);
                            oRepair.setIdusers(idusers);
                            oRepair.setLatitude(latitude);
                            oRepair.setLongitude(longitude);
                            oRepair.setVoice(voiceBeanList);
                            oRepair.setWorker(idstaff);
                            oRepair.setStaffname(workname);
                            oRepair.setServclass("PE");
                            oRepair.setName(name);
                            oRepair.setDevicecode(devicecode);
                            oRepair.setAccesstokens(accesstokens);
                            oRepair.setFirst_floor(province);
                            oRepair.setSecond_floor(city);
                            oRepair.setAuths(auth);
                            oRepair.setBstype(tvChoiceType.getText().toString());
                            // The save date is kept as year-month-day text in the device's default
                            // time zone.
                            oRepair.setTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
                            offlineList.add(oRepair);
                            String offlineList_str = mGson.toJson(offlineList);
                            sps.putString(ProjectConstant_OFFLINECACHING, offlineList_str);
                            sps.commit();
                            // After saving, the customer fields, type label, counter and staff row
                            // are reset; the project, ids and coordinates keep their values for
                            // the next report.
                            etUsername.setText("");
                            etUserphone.setText("");
                            etUseraddress.setText("");
                            tvChoiceType.setText(getResources().getString(R.string.plase_what_type));
                            etDealconnt.setText("");
                            tvNum.setText("0/4");
                            Linwork.setVisibility(View.GONE);

                            if (imageBeanlist != null && imageBeanlist.size() > 0) {
                                imageBeanlist.clear();
                            }
                            if (voiceBeanList != null && voiceBeanList.size() > 0) {
                                voiceBeanList.clear();
                            }
                            // Only the clip at yuyinNum is taken out of dataList; uploaded names
                            // and voices are cleared entirely just above.
                            if (dataList != null && dataList.size() > 0) {
                                dataList.remove(yuyinNum);
                                mAudioAdapter.notifyDataSetChanged();
                            }


                            BToast.showText(ValetActivity.this, getResources().getString(R.string.successful_offline_caching), 2);
                        }
                    } else {
                        BToast.showText(ValetActivity.this, getResources().getString(R.string.pictures_cannot_empty));
                    }
                }
                break;
        }
    }

    /**
     * 启动图片浏览器
     *
     * @param position
     */
    private void statPhotoViewActivity(int position, ArrayList<String> listimage) {
        //进行跳转
        Intent intent = new Intent(this, PhotoViewActivity.class);
        // The viewer receives the full URL list and the start index under the keys listPhoto and
        // currentPosition.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listimage);
        intent.putExtras(bundle);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
        startActivity(intent);
    }


    /**
     * 开始录音
     */
    private void startRecord() {
        // Hides the hint, shows the level meter and vibrates for 200 ms, then queues a task that
        // frees any earlier recorder and starts a new one on the executor thread; mRecordTask lets
        // stopRecord wait for that task.
        tvVoice.setVisibility(View.GONE);
        dmrlbg.setVisibility(View.VISIBLE);
        //振动
        Vibrator vibrator = (Vibrator) getSystemService("vibrator");
        vibrator.vibrate(200);
        //准备录音
        mRecordTask = mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                //释放录音器
                releaseRecorder();
                //开始录音
                recordOperation();
            }
        });
    }

    /**
     * Clearing mAudioFile makes the following stopRecord treat the clip as failed and only free
     * the recorder.
     */
    private void recordFail() {
        mAudioFile = null;
        mHandler.sendEmptyMessage(RECORD_FAIL);
    }

    /**
     * 录音相关操作
     */
    private void recordOperation() {
        // Runs on the executor thread; mMediaRecorder and mAudioFile are then read by stopRecord
        // on the UI thread after it waits on mRecordTask.
        mMediaRecorder = new MediaRecorder();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // The name is the project id, an underscore and the date-time fields joined without
        // separators or zero padding, so month 3 and day 9 give "39".
        mAudioFile = new File(mFilePath + Ck + ProjectConstant_UNDER_LINE + year + month + day + hour + minute + second + ProjectConstant_MPTHREE);
        mAudioFile.getParentFile().mkdirs();

        try {
            // MediaRecorder needs this order: audio source, output format, encoder settings and
            // output file, then prepare before start; any failure here ends in recordFail and the
            // RECORD_FAIL toast.
            mAudioFile.createNewFile();
            //配置音频来源
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //配置 output  format
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            //配置 audioSamplingRate 、音频采样率
            mMediaRecorder.setAudioSamplingRate(44100);
            //配置 audioEncoder
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //配置 audioEncodingBitRate
            mMediaRecorder.setAudioEncodingBitRate(96000);
            //配置文件输出
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());

            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The start time is taken after start succeeds, so the measured length excludes setup
            // time.
            startTime = System.currentTimeMillis();

        } catch (Exception e) {
            e.printStackTrace();
            recordFail();
        }
    }

    /**
     * 结束录音
     */
    private void stopRecord() {
        // Hides the level meter as soon as the finger lifts, even while the record task is still
        // finishing.
        dmrlbg.setVisibility(View.GONE);
        if (mRecordTask != null) {
            try {
                // Blocks the UI thread until the start task has run, so the recorder is never
                // stopped before it was started; a task failure is only logged.
                mRecordTask.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failed or missing start skips stopping and just frees whatever recorder exists.
        if (mMediaRecorder == null || mAudioFile == null) {
            releaseRecorder();
            return;
        }
        // Listeners and the preview surface are detached before stop so no callback reaches a
        // recorder that is about to be released.
        mMediaRecorder.setOnErrorListener(null);
        mMediaRecorder.setOnInfoListener(null);
        mMediaRecorder.setPreviewDisplay(null);

        try {
            // stop throws a RuntimeException when almost nothing was recorded; every exception is
            // logged and the length check below still decides the outcome.
            mMediaRecorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        endTime = System.currentTimeMillis();

        // Length in whole seconds by integer division: a 1900 ms clip counts as 1 second and is
        // kept, a 950 ms clip counts as 0 and is rejected as too short.
        int time = (int) ((endTime - startTime) / 1000);
        if (time >= 1) {
            bean = new FileBean();
            bean.setFile(mAudioFile);
            bean.setFileLength(time);
            dataList.add(bean);
            //录音成功
            voiceBean.setDuration(String.valueOf(time));
            // The upload starts before the list redraws; its reply fills in the voice name later,
            // off the UI thread, and a failure only shows a toast, leaving the clip in dataList.
            uploadVoice(mAudioFile);
            mHandler.sendEmptyMessage(RECORD_SUCCESS);
        } else {
            mAudioFile = null;
            //时间太短
            mHandler.sendEmptyMessage(RECORD_TOO_SHORT);
        }

        //释放录音器
        releaseRecorder();

    }


    /**
     * 释放mMediaRecorder
     */
    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 播放音频
     *
     * @param file
     */
    private void startPlay(File file) {
        try {
            // Each tap builds a new player, after releasing the one left from an earlier tap;
            // prepare is synchronous and blocks until the local file is ready.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            //设置要播放的文件
            mediaPlayer.setDataSource(file.getAbsolutePath());
            //播放完成回调
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Completion and error both free the player through playEndOrFail; only the
                    // toast differs.
                    playEndOrFail(true);
                }
            });
            //设置错误监听
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    playEndOrFail(false);
                    return true;
                }
            });
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            //播放
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
            playEndOrFail(false);
        }
    }

    /**
     * 播放结束或者失败
     */
    private void playEndOrFail(boolean isEnd) {
        // Frees the player after clearing its listeners, so a late callback cannot reach a player
        // that was just released.
        isPlaying = false;

        if (isEnd) {
            mHandler.sendEmptyMessage(PLAY_COMPLETION);
        } else {
            mHandler.sendEmptyMessage(PLAY_ERROR);
        }

        //释放播放器资源
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            try {
                // stop throws IllegalStateException when the player was never started, such as
                // after a failed prepare, and that case is ignored so reset and release still run.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void showBuildingPopup(final GetAddress getAddress) {

        // The popup is 260 dp tall and centred; the window is dimmed to 0.4 alpha while it is
        // shown and set back to 1 when it is dismissed.
        View popview = View.inflate(this, R.layout.popup_cks, null);
        int popwindowheight = PublicUtils.dp2px(this, 260);
        final PopupWindow popuArea = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, popwindowheight);

        popuArea.setOutsideTouchable(true);

        //背景变暗，关闭时恢复
        PublicUtils.attributes(ValetActivity.this, 0.4f);
        // Focusable lets the popup take touches and the back key, so outside taps and back both
        // dismiss it.
        popuArea.setFocusable(true);
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ValetActivity.this, 1f);
            }
        });

        ListView mOrgslistview = (ListView) popview.findViewById(R.id.orgsper_lv);
        //为listview绑定适配器

        VafaAdapter orgsAdapter = new VafaAdapter(this);
        // The rows come straight from the reply's data list; the same list is indexed by the item
        // listener below.
        orgsAdapter.setData(getAddress.getData());
        mOrgslistview.setAdapter(orgsAdapter);


        popuArea.setBackgroundDrawable(new BitmapDrawable());
        popuArea.showAtLocation(popview, Gravity.CENTER, 0, 0);


        //设置listview的点击事件
        mOrgslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                //回填地址及房屋信息

                etUseraddress.setText(getAddress.getData().get(position).getAddress());
                // The picked row also supplies the house and user ids and the coordinates that go
                // into the posted or cached report.
                idhouse = getAddress.getData().get(position).getIdhouse();
                idusers = getAddress.getData().get(position).getIdusers();
                longitude = getAddress.getData().get(position).getLongitude();
                latitude = getAddress.getData().get(position).getLatitude();


                // Focus is cleared from the phone field too, which can fire the phone focus check
                // installed by delayRun.
                etUserphone.clearFocus();
                etUseraddress.clearFocus();
                popuArea.dismiss();

            }
        });
    }


    /**
     * 根据地址关键字查询地址http请求方式
     */
    private void getMatterAddresssByHttp(String address) {
        try {
            // The keyboard is closed before the request so the popup is not covered by it.
            KeyBoardUtils.closeKeybord(etUseraddress, ValetActivity.this);
            // Form body built by concatenation; only the address keyword is URL-encoded as UTF-8,
            // and the other values are sent as stored.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetSelAddress, "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&UserCode=" + code + "&name=" + name + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens + "&address=" + URLEncoder.encode(address, "UTF-8") + "&Auth=" + auth, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    final GetAddress getAddress = GsonUtil.GsonToBean(result, GetAddress.class);
                    if (getAddress == null) {
                        return;
                    }
                    // Code and wsCode both 0 means the lookup was refused and only the server
                    // message is shown; any other pair opens the popup when rows came back.
                    if (getAddress.getCode() == 0 && getAddress.getWsCode() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(ValetActivity.this, getAddress.getMsg(), 2);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // UI work runs through runOnUiThread, since the reply arrives in
                                // HttpUtils' callback.
                                if (getAddress.getData().size() != 0) {
                                    showBuildingPopup(getAddress);
                                } else {
                                    BToast.showText(ValetActivity.this, "没有查询到地址房号", 2);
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
     * 通过用户名和电话获取信息http请求方式
     */
    private void getReporterAddressByHttp() {
        try {
            KeyBoardUtils.closeKeybord(etUseraddress, ValetActivity.this);
            // Looks the customer up by the trimmed name and phone fields instead of an address
            // keyword; the reply is handled the same way as the keyword search.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetAddress, "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&UserCode=" + code + "&name=" + name + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens + "&partyuser=" + etUsername.getText().toString().trim() + "&telcode=" + etUserphone.getText().toString().trim() + "&Auth=" + auth, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    final GetAddress getAddress = GsonUtil.GsonToBean(result, GetAddress.class);
                    if (getAddress == null) {
                        return;
                    }
                    if (getAddress.getCode() == 0 && getAddress.getWsCode() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(ValetActivity.this, getAddress.getMsg(), 2);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getAddress.getData().size() != 0) {
                                    showBuildingPopup(getAddress);
                                } else {
                                    BToast.showText(ValetActivity.this, "没有查询到地址房号", 2);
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
     * 提交
     */

    private void postHttpCommit() {
        // The progress dialog stays up until a reply handler dismisses it.
        SYSDiaLogUtils.showProgressDialog(ValetActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();

        // The endpoint depends on the TypeStart extra; a null value makes this string switch throw
        // NullPointerException, and an unmatched value keeps the TypeApi of an earlier submit, or
        // null on the first one.
        switch (TypeStart) {
            case "gd":
                TypeApi = BehalfRepairs;
                break;
            case "lj":
                TypeApi = BehalfRepairsQY;
                break;
            case "hf":
                TypeApi = BehalfRepairsQT;
                break;

        }


        // Report body sent as JSON; photos and voices go in as the server file names gathered from
        // the earlier uploads, and the category is fixed to "PE".
        OneselfRepairsBean oRepair = new OneselfRepairsBean();
        oRepair.setPlatform(Conn);
        oRepair.setCk(Ck);
        oRepair.setUserCode(code);
        oRepair.setPartyuser(etUsername.getText().toString().trim());
        oRepair.setTelcode(etUserphone.getText().toString().trim());
        oRepair.setContent(etDealconnt.getText().toString().trim());
        oRepair.setAddress(etUseraddress.getText().toString().trim());
        oRepair.setIdhouse(idhouse);
        oRepair.setIdusers(idusers);
        oRepair.setLatitude(latitude);
        oRepair.setLongitude(longitude);
        oRepair.setEventpic(imageBeanlist.size());
        oRepair.setImg(imageBeanlist);
        oRepair.setServtype(firstFloorId);
        oRepair.setProperty(secondFloorId);
        oRepair.setVoice(voiceBeanList);
        oRepair.setWorker(idstaff);
        oRepair.setServclass("PE");
        oRepair.setName(name);
        oRepair.setDevicecode(devicecode);
        oRepair.setAccesstokens(accesstokens);
        oRepair.setAuth(auth);

        // Gson turns the bean into JSON, sent with the application/json media type in UTF-8.
        String postjson = mGson.toJson(oRepair);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), postjson);

        // The connection value is added to the URL query as conn as well as inside the JSON body.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + TypeApi + "?conn=" + Conn).post(body).build();
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures close the dialog and show a timeout message on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ValetActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's callback thread; the empty-reply and bad-JSON branches dismiss
                // the dialog from here without a message.
                if (response == null) {
                    return;
                }

                // string reads the whole reply and closes the body, so the body can be read only
                // once.
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                final CommitBean getCommitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                if (getCommitBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                coded = getCommitBean.getCode();
                wsCode = getCommitBean.getWsCode();
                final String msg = (String) getCommitBean.getMsg();

                // Either code at 1 counts as accepted: the server message is shown, the callback
                // is notified, gd_start becomes 100 and the screen closes. Otherwise only the
                // message is shown and the form stays for another try.
                if (coded == 1 || wsCode == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(ValetActivity.this, msg, 2);
                            //给报事页面传递一个成功的标识
                            sps.putInt("gd_start", 100);
                            sps.commit();
                            CallBackData.showCallBack("");
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(ValetActivity.this, msg, 2);
                        }
                    });
                }

            }
        });
    }

    /**
     * 获取人员信息http请求方式
     */
    private void getRolesStaffByHttp() {

        // Without a network the query is skipped with no message, and the staff row keeps its
        // previous state.
        boolean networkConnected = NetUtils.isNetworkConnected(this);
        if (!networkConnected) {
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        SYSDiaLogUtils.showProgressDialog(ValetActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {

            // Staff are fetched for the second-level type id secondFloorId, so a type must have
            // been chosen first.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetSevrRolesStaff, "platform=" + Conn + "&Conn=" + Conn + "&idtype=" + secondFloorId + "&ck=" + Ck + "&UserCode=" + code + "&name=" + name + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens + "&Auth=" + auth, new HttpUtils.CallBack() {

                @Override
                public void onRequestComplete(String result) {
                    if (PublicUtils.isEmpty(result)) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    final GetSevrRolesStaffBean getSevrRolesStaffBean = GsonUtil.GsonToBean(result, GetSevrRolesStaffBean.class);
                    if (getSevrRolesStaffBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    // Code and wsCode both 0 means no staff: the row is hidden and the server
                    // message shown. Any other pair fills the row.
                    if (getSevrRolesStaffBean.getCode() == 0 && getSevrRolesStaffBean.getWsCode() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                Linwork.setVisibility(View.GONE);
                                BToast.showText(ValetActivity.this, "" + getSevrRolesStaffBean.getMsg(), 2);
                            }
                        });

                    } else {
                        mHandler.sendEmptyMessage(10);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                Linwork.setVisibility(View.VISIBLE);
                                // A one-row horizontal staggered grid, so staff names scroll
                                // sideways.
                                WorkRecyView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                                final List<GetSevrRolesStaffBean.DataBean> data = getSevrRolesStaffBean.getData();
                                workRecyclerAdapter = new WorkRecyclerAdapter(ValetActivity.this, data);
                                WorkRecyView.setAdapter(workRecyclerAdapter);
                                workRecyclerAdapter.notifyDataSetChanged();

                                workRecyclerAdapter.setOnItemClickListener(new WorkRecyclerAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // Tapping marks that staff entry in the adapter and
                                        // records its id and name for the report.
                                        workRecyclerAdapter.changeState(position);
                                        selectorPosition = position;
                                        idstaff = data.get(position).getIdstaff();
                                        workname = data.get(position).getStaffname();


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

    //图片上传
    public void uploadImg() {
        // The preview that this upload belongs to was added last.
        final String localUrl = imageurl.isEmpty() ? null : imageurl.get(imageurl.size() - 1);
        //转json
        Book book = new Book();

        // Upload body: the Base64 image, the connection value as ck, tab set to true and the
        // camera file name built in onViewClicked as the name.
        book.setData(imgString);
        book.setCk(Conn);
        book.setTab(true);
        book.setName(pics);
        String bookJSON = mGson.toJson(book);
        // Posted as JSON to FileDataUrl + ImageApi; the reply carries the stored file name.
        OkHttpUtils.build().postOkHttp(FileDataUrl + ImageApi, bookJSON).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                final ImageBean getImageBean = GsonUtil.GsonToBean(result, ImageBean.class);
                if (getImageBean == null) {
                    return;
                }
                // Code 0 or wsCode 0 counts as a failed upload: this image's preview is taken off
                // imageurl, the grid is redrawn and a read-failure dialog appears. Otherwise the
                // returned file name is appended to imageBeanlist.
                if (getImageBean.getCode() == 0 || getImageBean.getWsCode() == 0) {
                    imageurl.remove(localUrl);
                    mHandler.sendEmptyMessage(0);
                    PublicUtils.getPopupDialog(ValetActivity.this, getResources().getString(R.string.photo_reading_failed));

                } else {
                    //记录上传后的图片文件名
                    imageBeanlist.add(getImageBean.getData().getFile());
                    //点击图片删除
                    gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        //点击图片进行放大然后可以对图片进行删除
                        public ArrayList<String> listPhoto = new ArrayList<>();

                        // The grid listener is installed anew on each accepted upload, replacing
                        // the previous one; a tap opens the viewer at that position and arms the
                        // tapped cell's delete icon for the next tap on it.
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                            // Deleting removes the same index from both lists, which works because
                            // accepted names and their previews are stored in the same order.
                            view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The bound check keeps a tap on a preview whose upload has
                                    // not answered yet from removing anything.
                                    if (imageBeanlist != null && position < imageBeanlist.size()) {
                                        imageBeanlist.remove(position);
                                        imageurl.remove(position);


                                        tvNum.setText(imageurl.size() + "/4");
                                        gvImageAdapter.notifyDataSetChanged();


                                        // The grid is resized by the count of accepted uploads, 60
                                        // dp per image as in mHandler.
                                        int calculateNumber = imageBeanlist.size();

                                        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();


                                        // At four or more the camera button stays collapsed; at
                                        // zero only its left margin moves to 40; otherwise it is
                                        // shown again at 50 dp.
                                        int width;
                                        //图片添加
                                        if (imageurl.size() >= 4) {
                                            width = PublicUtils.dp2px(ValetActivity.this, 1);
                                            ivPictures.setVisibility(View.INVISIBLE);
                                            params.width = width;
                                        } else if (imageurl.size() == 0) {

                                            params.setMargins(40, 0, 0, 0);


                                        } else {
                                            width = PublicUtils.dp2px(ValetActivity.this, 50);
                                            ivPictures.setVisibility(View.VISIBLE);
                                            params.width = width;

                                        }
                                        ivPictures.setLayoutParams(params);

                                        final RelativeLayout.LayoutParams gridparams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();

                                        // With 2 images left the grid becomes dp2px(120) wide with
                                        // 2 columns and a 40 px left margin.
                                        gridparams.width = PublicUtils.dp2px(ValetActivity.this, calculateNumber * 60);
                                        gridparams.setMargins(40, 0, 0, 0);
                                        gvImg.setLayoutParams(gridparams);

                                        gvImg.setNumColumns(calculateNumber);

                                    }

                                }
                            });

                            // listPhoto belongs to the listener object, so it is emptied before
                            // each rebuild to avoid stacking earlier URLs.
                            if (listPhoto != null && listPhoto.size() > 0) {
                                listPhoto.clear();
                            }

                            // Viewer URLs join FileDataUrl, TaskImage and each stored file name,
                            // in upload order.
                            for (int i = 0; i < imageBeanlist.size(); i++) {
                                String photourl = FileDataUrl + TaskImage + imageBeanlist.get(i);
                                listPhoto.add(photourl);
                            }

                            statPhotoViewActivity(position, listPhoto);
                        }
                    });
                }
            }

            // An upload error takes this image's preview off imageurl, since it has no matching
            // file name in imageBeanlist.
            @Override
            public void onError(Exception e) {
                imageurl.remove(localUrl);
                mHandler.sendEmptyMessage(0);
                PublicUtils.getPopupDialog(ValetActivity.this, getResources().getString(R.string.photo_reading_failed));
            }
        });

    }

    /**
     * 语音上传
     */
    private void uploadVoice(final File voicePath) {
        // Sends the recorded file as a multipart form: the connection value as ck and the audio as
        // the chunk part under its own file name.
        File file = new File(voicePath.getPath());
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        // The file is read by OkHttp when the request is written, so it must still exist on disk
        // at that moment.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ck", Conn)
                .addFormDataPart("chunk", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url(FileDataUrl + VoiceApi)
                .post(requestBody)
                .build();

        // enqueue returns at once; both callbacks run on OkHttp's thread, which is why failures go
        // back through mHandler.
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TTT", "" + e.toString());
                // A network failure shows the record-failure toast, and the clip stays in dataList
                // even though no name was stored for it.
                mHandler.sendEmptyMessage(RECORD_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A reply that Gson cannot turn into VoiceFileBean leads to the failure toast and
                // leaves voiceBeanList unchanged.
                String res = response.body().string();
                VoiceFileBean voiceFileBean = GsonUtil.GsonToBean(res, VoiceFileBean.class);
                Log.e("TTT", "" + voiceFileBean);
                if (voiceFileBean == null) {
                    mHandler.sendEmptyMessage(RECORD_FAIL);
                    return;
                }
                // The list is emptied and the shared voiceBean added with the new name, so the
                // report carries only the latest uploaded clip, with the duration stopRecord set.
                voiceBeanList.clear();
                voiceBean.setFilename(voiceFileBean.getFile());
                voiceBeanList.add(voiceBean);
            }
        });
    }
}
