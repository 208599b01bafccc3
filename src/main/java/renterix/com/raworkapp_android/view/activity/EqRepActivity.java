package renterix.com.raworkapp_android.view.activity;

import android.app.Activity;
import android.content.Context;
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
import android.support.v7.widget.StaggeredGridLayoutManager;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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
import renterix.com.raworkapp_android.model.adapter.AudioAdapter;
import renterix.com.raworkapp_android.model.adapter.GvImageAdapter;
import renterix.com.raworkapp_android.model.adapter.TaskTypeJdAdapter;
import renterix.com.raworkapp_android.model.adapter.TaskTypeQdAdapter;
import renterix.com.raworkapp_android.model.adapter.WorkRecyclerAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.EquipBehalfBean;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.GetEquipQueryBean;
import renterix.com.raworkapp_android.model.bean.GetSevrRolesStaffBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.VoiceFileBean;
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
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * Screen for the equipment repair form; its layout comes from initLayout, and its views are bound
 * and its first request is sent in initView.
 */
public class EqRepActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.dm_rl_bg)
    RelativeLayout dmrlbg;
    @BindView(R.id.et_username)
    TextView etUsername;
    @BindView(R.id.et_customer_phone)
    TextView etUserphone;
    @BindView(R.id.et_customer_address)
    RelativeLayout etUseraddress;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.lv_voice)
    ListView voiceLv;
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    @BindView(R.id.iv_upla)
    RelativeLayout ivUpla;
    @BindView(R.id.et_deal_content)
    EditText etDealconnt;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.bt_chuli)
    Button btChuli;
    @BindView(R.id.activity_self_rep)
    RelativeLayout activitySelfRep;
    @BindView(R.id.voice_recording)
    ImageButton voiceRecording;
    @BindView(R.id.tv_item_type)
    TextView tvBaoshitype;
    @BindView(R.id.tv_numji)
    TextView tvNmji;
    @BindView(R.id.tv_voice)
    TextView Tvvoice;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    @BindView(R.id.linwork)
    LinearLayout Linwork;
    @BindView(R.id.work_recy_view)
    RecyclerView WorkRecyView;
    @BindView(R.id.iv_lie)
    ImageView ivlie;


    /**
     * URL pieces are looked up from the local DB store while the activity object is being
     * constructed. Endpoints are built as Http + Service + Slash + Gateway + Slash + endpoint
     * name, with Service and Gateway read from preferences in initView.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    protected final String TAG = getClass().getSimpleName();

    private SharedPrefUtil mSharedPrefUtil;
    /**
     * code is the user code string from preferences. codee and wscode are overwritten by every
     * parsed reply, so they only reflect the most recent response.
     */
    private String code;
    private int codee;

    //传过来的值
    private String idequip;
    /**
     * Read from the "listck" intent extra. It is sent as the ck field of the queries and the
     * report, and it prefixes the names of saved photo and audio files.
     */
    private String Ck;

    /**
     * Key names in the "user" shared-preference file that initView reads the session values from.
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
    /**
     * Set when the recorder starts and stops. stopRecord turns their difference into whole seconds
     * to decide whether a clip is kept.
     */
    private long startTime;
    private long endTime;
    //获取工单查询需要的参数

    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String auth;
    private String accesstokens;
    private String devicecode;
    /**
     * A new PopupWindow is built on every tap of the address row, so this holds the latest one.
     * Its item listener dismisses it.
     */
    private PopupWindow popu;
    private TaskTypeQdAdapter taskQdAd;
    /**
     * Parsed equipment query reply. It holds the equipment name, place and coordinates copied into
     * the report, and the urgency list shown in the popup.
     */
    private GetEquipQueryBean appLogin;

    // 声音
    private final String ProjectConstant_AUDIO = "/audio/";
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";//该项目文件夹下存照片
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    private final String ProjectConstant_MPTHREE = ".mp3";
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    /**
     * what codes for mHandler. Code 0 is used separately for refreshing the photo grid.
     * PERMISSIONS_REQUEST_FOR_AUDIO is matched in onRequestPermissionsResult.
     */
    private final int RECORD_SUCCESS = 100;
    private final int RECORD_FAIL = 101;
    private final int RECORD_TOO_SHORT = 102;
    private final int PLAY_COMPLETION = 103;
    private final int PLAY_ERROR = 104;
    private final int PERMISSIONS_REQUEST_FOR_AUDIO = 1;
    /**
     * Local clips shown in the voice list and shared by reference with mAudioAdapter. It is
     * cleared on every press of the record button before a new clip is added.
     */
    private List<FileBean> dataList;
    private MediaRecorder mMediaRecorder;
    private File mAudioFile;
    /**
     * Single-thread executor, so recorder setup jobs run one at a time in submission order. It is
     * shut down in onDestroy.
     */
    private ExecutorService mExecutorService;
    /**
     * Handle of the latest setup job. stopRecord waits on it so the recorder is fully started, or
     * has failed, before it is stopped.
     */
    private Future<?> mRecordTask;
    private AudioAdapter mAudioAdapter;
    private volatile boolean isPlaying;
    private MediaPlayer mediaPlayer;

    //http
    private final String GetEquipQuery = DBManagerSingletonUtil.getDBManager().qurey("GetEquipQuery");
    /**
     * idtype and servtype come back from TypeEqActivity, and grade comes from the urgency popup.
     * Each stays null in the report if the user never picked it.
     */
    private String idtype;
    private String servtype;
    private String grade;
    private WorkRecyclerAdapter workRecyclerAdapter;
    private TaskTypeJdAdapter taskTypeJdAdapter;
    /**
     * Set when a staff card is tapped. workname is what the report sends as worker.
     */
    private String idstaff;
    private final String EquipOneSelf = DBManagerSingletonUtil.getDBManager().qurey("EquipOneSelf");
    private final String EquipBehalf = DBManagerSingletonUtil.getDBManager().qurey("EquipBehalf");
    private final String GetSevrRolesStaff = DBManagerSingletonUtil.getDBManager().qurey("GetSevrRolesStaff");
    private FileBean bean;

    //照片
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    /**
     * Server file names of uploaded photos, index-aligned with imageurl. An entry is appended only
     * after its upload succeeds, so while an upload is in flight this list is one shorter than
     * imageurl.
     */
    private ArrayList<String> imageBeanlist = new ArrayList<>();

    private int wscode;
    /**
     * Base64 of the most recent picture. uploadImg reads it, so it must be set before each upload
     * call.
     */
    private String imgString;
    private GvImageAdapter gvImageAdapter;
    /**
     * Request codes for startActivityForResult: PICK is the camera, IMAGE_RESULT_CODE is a picker
     * that returns a content URI, and TYPE is TypeEqActivity, which must also answer with result
     * code TYPE.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;
    private String workname;

    //声音
    private final String VoiceApi=DBManagerSingletonUtil.getDBManager().qurey("VoiceApi");
    /**
     * Folder for recordings: external storage root plus "/audio/". recordOperation creates it when
     * it is missing.
     */
    private String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + ProjectConstant_AUDIO;
    /**
     * Metadata for the latest clip. stopRecord replaces it for every clip of at least one second,
     * and voiceupload captures the current object before the upload reply arrives.
     */
    private EquipBehalfBean.VoiceBean voiceBean = new EquipBehalfBean.VoiceBean();
    private List<EquipBehalfBean.VoiceBean> voiceBeanList = new ArrayList<>();
    int selectorPosition;
    /**
     * Set just before the camera is launched. pictureUri and pics are saved across activity
     * recreation because the camera result needs them.
     */
    private File cameraSavePath;
    private Uri pictureUri;
    private String pics;
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;
    private final int TYPE = 3;

    /**
     * Local URI strings of photos taken with the camera, at most four. This list drives the "n/4"
     * counter, the grid width and whether the add button is shown.
     */
    private ArrayList<String >imageurl=new ArrayList<>();


    /**
     * Created on the thread that builds the activity, which is the main thread. Background
     * callbacks can therefore post UI updates here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // The adapter is built once around dataList. Later clips only need a notify,
                // because the adapter sees the same list object.
                case RECORD_SUCCESS:
                    if (mAudioAdapter == null) {
                        mAudioAdapter = new AudioAdapter(EqRepActivity.this);
                        mAudioAdapter.setData(dataList);
                    }
                    voiceLv.setAdapter(mAudioAdapter);
                    mAudioAdapter.notifyDataSetChanged();

                    break;
                case RECORD_FAIL:
                    BToast.makeText(EqRepActivity.this, getString(R.string.record_fail), Toast.LENGTH_SHORT).show();
                    break;
                case RECORD_TOO_SHORT:
                    BToast.makeText(EqRepActivity.this, getString(R.string.time_too_short), Toast.LENGTH_SHORT).show();
                    break;
                case PLAY_COMPLETION:

                    BToast.makeText(EqRepActivity.this, getString(R.string.play_over), Toast.LENGTH_SHORT).show();
                    break;
                case PLAY_ERROR:

                    BToast.makeText(EqRepActivity.this, getString(R.string.play_error), Toast.LENGTH_SHORT).show();
                    break;

                // Resizes the photo grid to 60dp per photo. For example, with 3 photos the counter
                // reads "3/4", the grid is 180dp wide with 3 columns, and the add button is
                // visible at 50dp.
                case 0:
                    tvNum.setText(imageurl.size() + "/" + "4");
                    RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                    int size=imageurl.size();
                    layoutParamss.width = PublicUtils.dp2px(EqRepActivity.this,  60*size);
                    gvImg.setLayoutParams(layoutParamss);
                    gvImg.setNumColumns(size);
                    if (gvImageAdapter == null) {
                        gvImageAdapter = new GvImageAdapter(EqRepActivity.this);
                        gvImageAdapter.setData(imageurl);
                        gvImg.setAdapter(gvImageAdapter);
                    } else {
                        gvImageAdapter.notifyDataSetChanged();
                    }
                    RelativeLayout.LayoutParams la = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
                    // At 4 photos the button becomes invisible instead of gone, so its 1dp slot
                    // keeps the surrounding RelativeLayout anchors in place.
                    if (imageurl.size() == 4) {
                        // 满4张时隐藏添加按钮，只保留1dp占位
                        int width = PublicUtils.dp2px(EqRepActivity.this, 1);
                        ivPictures.setVisibility(View.INVISIBLE);
                        la.width = width;
                    } else {
                        int width = PublicUtils.dp2px(EqRepActivity.this, 50);
                        ivPictures.setVisibility(View.VISIBLE);
                        la.width = width;
                    }
                    ivPictures.setLayoutParams(la);

                    break;
            }
        }
    };

    /**
     * 初始化组件
     */
    @Override
    public void initView() {
        // Binding must come first, because every @BindView field below is null until it runs.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.equipment_repair);
        mSharedPrefUtil = new SharedPrefUtil(EqRepActivity.this, ProjectConstant_USER_SHARED);
        code = mSharedPrefUtil.getString(ProjectConstant_CODE, "");
        Service = mSharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, "");
        name = mSharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = mSharedPrefUtil.getString(ProjectConstant_AUTH, "");
        // Extras from the caller. idequip is sent in the equipment query and passed on to
        // TypeEqActivity.
        idequip = getIntent().getStringExtra("idequip");
        Ck = getIntent().getStringExtra("listck");

        // The executor and the voice list are created here, before initData installs the touch
        // listener that uses them.
        mExecutorService = Executors.newSingleThreadExecutor();
        dataList = new ArrayList<>();
        taskQdAd = new TaskTypeQdAdapter(this);
        taskTypeJdAdapter = new TaskTypeJdAdapter(this);
        // Starts the equipment query straight away. The address, submit and process buttons are
        // inert until its reply is parsed.
        HttpList();
    }

    /**
     * Posts a form-encoded body built by string concatenation. Conn is sent as both platform and
     * Conn, and code as both UserCode and code. UI changes in the callback go through
     * runOnUiThread.
     */
    private void HttpList() {
        try {
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetEquipQuery, "platform=" + Conn + "&"
                    + "Conn=" + Conn + "&"
                    + "ck=" + Ck + "&"
                    + "accesstokens=" + accesstokens + "&"
                    + "UserCode=" + code + "&"
                    + "idequip=" + idequip + "&"
                    + "name=" + name + "&"
                    + "code=" + code + "&"
                    + "Auth=" + auth + "&"
                    + "devicecode=" + devicecode + "", new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    Log.e(TAG, result.toString());
                    // An empty reply leaves appLogin null and shows nothing to the user.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // appLogin stays null when the response is empty or cannot be parsed. The
                    // address and submit handlers read appLogin.getData(), so they do nothing
                    // until this request has succeeded.
                    appLogin = GsonUtil.GsonToBean(result, GetEquipQueryBean.class);
                    if (appLogin == null) {
                        return;
                    }
                    codee = appLogin.getCode();
                    wscode = appLogin.getWsCode();
                    // Success needs code or wsCode to equal 1. For example, code 0 with wsCode 1
                    // fills the fields, while code 0 with wsCode 0 shows the server message. The
                    // submit calls use a different test based on zero.
                    if (codee != 1 && wscode != 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(EqRepActivity.this, appLogin.getMsg());
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The equipment name goes into et_username and the use place into
                                // et_customer_phone.
                                etUsername.setText(appLogin.getData().getEquipment());
                                etUserphone.setText(appLogin.getData().getUseplace());
                                etUsername.setText(appLogin.getData().getEquipment());

                            }
                        });
                    }
                }
            });

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {
        // Press starts a recording, release stops it, and moves while held update the level
        // picture. Returning false leaves the event unconsumed, so the button's normal touch
        // handling still runs.
        voiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clearing here means the list only holds clips recorded since the last
                        // press.
                        dataList.clear();
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mMediaRecorder != null) {
                            //mMediaRecorder.getMaxAmplitude()这个是音频的振幅范围，值域是1-32767
                            double ratio = mMediaRecorder.getMaxAmplitude() / 1.0;
                            double db = 0;// 分贝
                            if (ratio > 1)
                                db = 20 * Math.log10(ratio);
                            Log.d(TAG, "分贝值：" + db);
                            // 按分贝值切换录音背景
                            if (db < 44) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_1));
                            }else if (db < 52) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_1));
                            } else if (db < 60) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_2));
                            } else if (db < 68) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_3));
                            } else if (db < 76) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_3));
                            } else if (db < 84) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_4));
                            }else if (db < 92) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_5));
                            }   else if (db < 100) {
                                dmrlbg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_5));
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // A tap plays the clip at that index. It also arms the row's iv_delectvoice button, so a
        // clip can only be deleted after its row has been tapped once.
        voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                startPlay(dataList.get(i).getFile());
                view.findViewById(R.id.iv_delectvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stopping playback first releases the player before the clip is dropped.
                        // mAudioAdapter is non-null here because rows exist only after
                        // RECORD_SUCCESS has built it.
                        playEndOrFail(true);
                        dataList.remove(i);
                        voiceBeanList.remove(voiceBean);
                        mAudioAdapter.notifyDataSetChanged();
                    }
                });

            }
        });

    }

    /**
     * True once the equipment query reply and its data block have been parsed. The address, submit
     * and process buttons check this before reading appLogin.getData().
     */
    private boolean equipLoaded() {
        return appLogin != null && appLogin.getData() != null;
    }

    @OnClick({R.id.bt_submit, R.id.bt_chuli, R.id.iv_upla, R.id.iv_back, R.id.iv_pictures, R.id.et_customer_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_pictures:

                // The add button works until four photos are listed. At four it shows the
                // max_fourimg message instead.
                if (imageurl.size() != 4) {
                    // On Android 6.0 and later a missing camera permission is requested and the
                    // tap ends there. The camera opens only on a later tap, once the permission is
                    // held.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean checkTakePhotoPermission = PermissionUtil.checkTakePhotoPermission(EqRepActivity.this);
                        if (!checkTakePhotoPermission) {
                            // 权限未授予时重新请求权限
                            PermissionUtil.initTakePhotoPermissions(EqRepActivity.this);
                            return;
                        }
                    }

                    File SavePictures = new File(mSavePictures);
                    if (!SavePictures.exists()) {
                        SavePictures.mkdir();
                    }
                    // The file name is Ck, "_", then the current millisecond count plus ".png".
                    // pics keeps the millisecond part, which is later sent as the uploaded photo's
                    // name.
                    pics = System.currentTimeMillis() + ProjectConstant_PNG;
                    cameraSavePath = new File(EqRepActivity.this.mSavePictures + Ck + "_" + pics);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //如果在Android7.0以上,使用FileProvider获取Uri
                        pictureUri = FileProvider.getUriForFile(EqRepActivity.this, ProjectConstant_FILEPROVIDER, cameraSavePath);

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    } else {
                        //否则使用Uri.fromFile(file)方法获取Uri
                        pictureUri = Uri.fromFile(cameraSavePath);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                    // The full-size image is written to cameraSavePath. The result arrives in
                    // onActivityResult under PICK, with pictureUri identifying the file.
                    startActivityForResult(intent, PICK);
                } else {
                    BToast.showText(EqRepActivity.this, getResources().getString(R.string.max_fourimg));
                }
                break;
            case R.id.et_customer_address:
                // The urgency list comes from appLogin, so the popup cannot open before the
                // equipment query succeeds.
                if (!equipLoaded()) {
                    break;
                }
                HttpgetMatterCD();
                break;
            //二级
            case R.id.iv_upla:
                // TypeEqActivity receives the same idequip and listck values. Its answer comes
                // back under request code TYPE.
                Intent intentTct = new Intent(EqRepActivity.this, TypeEqActivity.class)
                        .putExtra("idequip", idequip)
                        .putExtra("listck",Ck);
                startActivityForResult(intentTct, TYPE);

                break;
            case R.id.bt_submit:
                // Blank or whitespace-only content is rejected before the equipment check, so the
                // user sees this message even if the query has not returned yet.
                if (etDealconnt.getText().toString().trim().equals("")) {
                    BToast.showText(EqRepActivity.this, getResources().getString(R.string.not_isnull));
                    return;
                }
                if (!equipLoaded()) {
                    break;
                }
                // bt_submit posts to the EquipBehalf endpoint and bt_chuli posts to EquipOneSelf.
                // Both send the same body and differ in how a success is shown.
                HttpCommit();
                break;

            case R.id.bt_chuli:
                if (etDealconnt.getText().toString().trim().equals("")) {
                    BToast.showText(EqRepActivity.this, getResources().getString(R.string.not_isnull));
                    return;
                }
                if (!equipLoaded()) {
                    break;
                }
                HttpCommitCL();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the same report as HttpCommit but posts it to the EquipOneSelf endpoint. On success
     * it finishes the screen right after a toast, without a confirmation dialog.
     */
    private void HttpCommitCL() {
        SYSDiaLogUtils.showProgressDialog(EqRepActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        Gson gson = new Gson();
        EquipBehalfBean eqo = new EquipBehalfBean();
        eqo.setPlatform(Conn);
        eqo.setConn(Conn);
        eqo.setCk(Ck);
        eqo.setUserCode(code);
        // idequip is set twice. The later call with the intent extra's value replaces the one from
        // appLogin, so the extra is what gets sent.
        eqo.setIdequip(appLogin.getData().getIdequip());
        eqo.setEquipment(appLogin.getData().getEquipment());
        eqo.setLongitude(appLogin.getData().getLongitude());
        eqo.setLatitude(appLogin.getData().getLatitude());
        eqo.setUseplace(appLogin.getData().getUseplace());
        eqo.setGrade(grade);
        eqo.setServtype(servtype);//二级
        eqo.setIdtype(idtype);
        eqo.setIdequip(idequip);
        eqo.setWorker(workname);
        eqo.setContent(etDealconnt.getText().toString().trim());
        // eventpic is the count of successfully uploaded photos as text. For example, three photos
        // taken with one still uploading give "2", because it reads imageBeanlist, not imageurl.
        eqo.setEventpic(imageBeanlist.size()+"");
        eqo.setImg(imageBeanlist);
        // voiceBeanList is cleared before each entry is added, so it holds at most the latest
        // uploaded clip.
        eqo.setVoice(voiceBeanList);
        eqo.setName(name);
        eqo.setDevicecode(devicecode);
        eqo.setAccesstokens(accesstokens);
        eqo.setAuths(auth);
        final String json = gson.toJson(eqo);
        // The JSON goes in the body, and Conn is repeated as a "conn" query parameter on the URL.
        OkHttpUtils.build()
                .postOkHttp(Http + Service + Slash + Gateway + Slash + EquipOneSelf + "?conn=" + Conn, json)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                PublicUtils.getPopupDialog(EqRepActivity.this, getString(R.string.connection_timedout));


                            }
                        });
                    }

                    @Override
                    public void onResponse(final String text) {
                        // Empty or unparseable replies close the progress dialog without any
                        // message to the user.
                        if (TextUtils.isEmpty(text)) {
                            SYSDiaLogUtils.dismissProgress();
                            return;
                        }
                        final CommitBean commitBean = GsonUtil.GsonToBean(text, CommitBean.class);
                        if (commitBean == null) {
                            SYSDiaLogUtils.dismissProgress();
                            return;
                        }
                        codee = commitBean.getCode();
                        wscode = commitBean.getWsCode();
                        // Submission counts as accepted only when both code and wsCode are
                        // nonzero. For example, code 1 with wsCode 1 shows the message, calls
                        // CallBackData.showCallBack("") and finishes. Code 1 with wsCode 0 only
                        // shows the message, so the form stays open for another try.
                        if (codee != 0 && wscode != 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(EqRepActivity.this, commitBean.getMsg() + "");
                                    CallBackData.showCallBack("");
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(EqRepActivity.this, commitBean.getMsg() + "");
                                }
                            });
                        }
                    }
                });

    }

    /**
     * Builds the report from the session values, appLogin's equipment data, the chosen type,
     * urgency and worker, the content text and the uploaded photo and voice lists, then posts it
     * as JSON to the EquipBehalf endpoint.
     */
    private void HttpCommit() {
        SYSDiaLogUtils.showProgressDialog(EqRepActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        Gson gson = new Gson();
        EquipBehalfBean eqo = new EquipBehalfBean();
        eqo.setPlatform(Conn);
        eqo.setConn(Conn);
        eqo.setCk(Ck);
        eqo.setUserCode(code);
        eqo.setIdequip(appLogin.getData().getIdequip());
        eqo.setEquipment(appLogin.getData().getEquipment());
        eqo.setLongitude(appLogin.getData().getLongitude());
        eqo.setLatitude(appLogin.getData().getLatitude());
        eqo.setUseplace(appLogin.getData().getUseplace());
        eqo.setGrade(grade);
        eqo.setServtype(servtype);//二级
        eqo.setIdtype(idtype);//一级
        eqo.setIdequip(idequip);
        eqo.setWorker(workname);
        eqo.setContent(etDealconnt.getText().toString().trim());
        eqo.setEventpic(imageBeanlist.size()+"");
        eqo.setImg(imageBeanlist);
        eqo.setVoice(voiceBeanList);
        eqo.setName(name);
        eqo.setDevicecode(devicecode);
        eqo.setAccesstokens(accesstokens);
        eqo.setAuths(auth);
        final String json = gson.toJson(eqo);
        OkHttpUtils.build()
                .postOkHttp(Http + Service + Slash + Gateway + Slash + EquipBehalf + "?conn=" + Conn, json)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                PublicUtils.getPopupDialog(EqRepActivity.this, getString(R.string.connection_timedout));
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String text) {
                        if (TextUtils.isEmpty(text)) {
                            SYSDiaLogUtils.dismissProgress();
                            return;
                        }
                        final CommitBean commitBean = GsonUtil.GsonToBean(text, CommitBean.class);
                        if (commitBean == null) {
                            SYSDiaLogUtils.dismissProgress();
                            return;
                        }
                        codee = commitBean.getCode();
                        wscode = commitBean.getWsCode();
                        // Same acceptance test as HttpCommitCL, but here the screen finishes only
                        // when the user presses the confirm button of the tips dialog. The second
                        // button has an empty label and does nothing.
                        if (codee != 0 && wscode != 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    PopupDialog.oncreate(EqRepActivity.this, EqRepActivity.this.getString(R.string.tips), commitBean.getMsg() + "", EqRepActivity.this.getString(R.string.determine),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    CallBackData.showCallBack("");
                                                    finish();
                                                }
                                            }, "", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            }, true, false, false).show();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(EqRepActivity.this, commitBean.getMsg() + "");
                                }
                            });
                        }
                    }
                });


    }

    /**
     * Shows the urgency choices from appLogin's serurge list in a centred popup. The window is
     * dimmed to alpha 0.4 while it is open, and the dismiss listener restores alpha 1.
     */
    private void HttpgetMatterCD() {
        View inflate = View.inflate(EqRepActivity.this, R.layout.popup_minft, null);
        popu = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // The popup is not focusable but accepts outside touches, so tapping outside it dismisses
        // it and fires the listener that undims the window.
        popu.setFocusable(false);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        ListView lv = (ListView) inflate.findViewById(R.id.tasklist_lv);
        taskTypeJdAdapter.setData(appLogin.getData().getSerurge());
        lv.setAdapter(taskTypeJdAdapter);
        taskTypeJdAdapter.notifyDataSetChanged();


        //设置listview的条目点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The same serurge list backs the adapter, so position indexes it directly. The
                // urgency label is shown, and its grade code is kept for the report.
                tvNmji.setText(appLogin.getData().getSerurge().get(position).getUrgency());
                grade=appLogin.getData().getSerurge().get(position).getGradecode();
                popu.dismiss();
            }
        });
        popu.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * The camera app can cause this activity to be destroyed. Saving pictureUri and pics lets the
     * PICK result still find the photo file and its name after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                //照片
                if (resultCode == Activity.RESULT_OK) {
                    // The URI is listed and the grid refreshed before the upload, so the photo
                    // shows at once. uploadImg relies on imageurl being longer than imageBeanlist
                    // to find this entry again if the upload fails.
                    imageurl.add(pictureUri.toString());
                    mHandler.sendEmptyMessage(0);
                    Bitmap bm = PhotoUtils.getBitmapFromUri(pictureUri, this);
                    imgString = PublicUtils.bitmapToBase64(bm);
                    uploadImg();
                }
                break;
            // The picked image is uploaded from its content URI, but nothing is added to imageurl.
            // In this case uploadImg finds no pending local entry to roll back.
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(uri, EqRepActivity.this);
                    imgString = PublicUtils.bitmapToBase64(bitmap);
                    uploadImg();
                }
                break;
            case TYPE:
                // Only result code TYPE (3) is accepted, so RESULT_OK or a cancel from
                // TypeEqActivity is ignored. The label is shown as "servicetypeone-servicetype".
                if (requestCode == TYPE && resultCode == TYPE) {
                    idtype = data.getStringExtra("idtype");
                    servtype = data.getStringExtra("servtype");
                    String servicetype =data.getStringExtra("servicetype");
                    String servicetypeone=data.getStringExtra("servicetypeone");
                    tvBaoshitype.setText(servicetypeone+"-"+servicetype);
                    // The staff list depends on the newly chosen idtype, so it is fetched again
                    // after every type choice.
                    HttpGetWorkType();
                }
                break;
        }
    }

    /**
     * Fetches the staff who can take the chosen type. When the reply is anything other than code 0
     * with wsCode 0, it shows a selectable staff row.
     */
    private void HttpGetWorkType() {
        SYSDiaLogUtils.showProgressDialog(EqRepActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetSevrRolesStaff, "platform=" + Conn + "&"
                    + "Conn=" + Conn + "&"
                    + "idtype=" + idtype + "&"
                    + "ck=" + Ck + "&"
                    + "UserCode=" + code + "&"
                    + "name=" + name + "&"
                    + "devicecode=" + devicecode + "&"
                    + "accesstokens=" + accesstokens + "&"
                    + "Auth=" + auth, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {

                    if (PublicUtils.isEmpty(result)) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }

                    final GetSevrRolesStaffBean WorkBean = GsonUtil.GsonToBean(result, GetSevrRolesStaffBean.class);
                    if (WorkBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    // Here zero on both codes means failure. For example, code 0 with wsCode 0
                    // shows the message, while code 1 with wsCode 0 shows the list.
                    if (WorkBean.getCode() == 0 && WorkBean.getWsCode() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(EqRepActivity.this, WorkBean.getMsg() + "");
                            }
                        });
                    } else {
                        mHandler.sendEmptyMessage(10);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                Linwork.setVisibility(View.VISIBLE);
                                // One span in horizontal orientation gives a single row of staff
                                // cards that scrolls sideways.
                                WorkRecyView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                                final List<GetSevrRolesStaffBean.DataBean> data = WorkBean.getData();
                                workRecyclerAdapter = new WorkRecyclerAdapter(EqRepActivity.this, data);
                                WorkRecyView.setAdapter(workRecyclerAdapter);
                                workRecyclerAdapter.notifyDataSetChanged();


                                // Tapping a card marks it in the adapter and records its position,
                                // id and name. workname is what both submit paths send as worker.
                                workRecyclerAdapter.setOnItemClickListener(new WorkRecyclerAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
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
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads imgString as JSON to FileDataUrl + ImageApi. On success it stores the returned file
     * name, and on failure it removes the pending local photo.
     */
    public void uploadImg() {
        if (!NetUtils.isNetworkConnected(EqRepActivity.this)) {
            BToast.showText(EqRepActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        final OkHttpClient client = OkHttpSingletonUtil.getInstance();
        // Captures the photo this call belongs to. For example, with 3 URIs and 2 uploaded names,
        // localUri is imageurl[2]. When the counts are equal it is null, and the later removal
        // finds nothing because imageurl holds only non-null URI strings.
        final String localUri = imageurl.size() > imageBeanlist.size() ? imageurl.get(imageurl.size() - 1) : null;
        Book book = new Book();
        book.setTab(true);
        book.setData(imgString);
        // The ck field of the image upload carries Conn, and the name is the pics value from the
        // last camera launch.
        book.setCk(Conn);
        book.setName(pics);
        //创建gson对象
        Gson gson = new Gson();
        //对象转化为json字符串
        String s = gson.toJson(book);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(MEDIA_TYPE_MARKDOWN, s);
        // enqueue runs the callbacks on an OkHttp worker thread, which is why every view and list
        // change below is posted to the UI thread.
        client.newCall(new Request.Builder()
                .url(FileDataUrl + ImageApi)
                .post(body)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure drops the pending photo from imageurl and posts message 0, so the
                // counter and grid shrink back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(EqRepActivity.this, getResources().getString(R.string.error_net));
                        imageurl.remove(localUri);
                        mHandler.sendEmptyMessage(0);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                if (response == null) {
                    return;
                }
                // The body can be read only once, so the text is kept in resut for parsing.
                String resut = response.body().string();
                if (TextUtils.isEmpty(resut)) {
                    return;
                }
                final ImageBean data = GsonUtil.GsonToBean(resut, ImageBean.class);
                if (data == null) {
                    return;
                }
                // An upload counts as successful only when both codes are nonzero. The returned
                // file name is appended on the UI thread, which keeps it at the same index as its
                // local URI.
                if (data.getCode() != 0 && data.getWsCode() != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageBeanlist.add(data.getData().getFile());
                        }
                    });
                    // The grid's item listener is replaced after every successful upload. A tap
                    // opens the viewer and also arms that cell's reimgone delete button.
                    gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        ArrayList<String> listPhoto = new ArrayList<>();

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
                            view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only photos whose upload has finished can be deleted. The
                                    // same index is removed from both lists so they stay aligned.
                                    if (imageBeanlist != null && position < imageBeanlist.size()) {
                                        imageBeanlist.remove(position);
                                        imageurl.remove(position);
                                        tvNum.setText(imageurl.size() + "/" + "4");
                                        gvImageAdapter.notifyDataSetChanged();


                                        // After a removal, the grid width follows imageurl, like
                                        // case 0 of the handler.
                                        int size = imageurl.size();
                                        RelativeLayout.LayoutParams la = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();

                                        if (imageurl.size() == 4) {
                                            // 满4张时隐藏添加按钮，只保留1dp占位
                                            int width = PublicUtils.dp2px(EqRepActivity.this, 1);
                                            ivPictures.setVisibility(View.INVISIBLE);
                                            la.width = width;
                                        } else {
                                            int width = PublicUtils.dp2px(EqRepActivity.this, 50);
                                            ivPictures.setVisibility(View.VISIBLE);
                                            la.width = width;
                                        }
                                        ivPictures.setLayoutParams(la);
                                        RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                                        layoutParamss.width = PublicUtils.dp2px(EqRepActivity.this, 60 * size);
                                        gvImg.setLayoutParams(layoutParamss);
                                        gvImg.setNumColumns(size);
                                    }
                                }
                            });
                            // listPhoto is rebuilt on each tap into full image URLs, FileDataUrl +
                            // TaskImage + file name. The position check skips the viewer for a
                            // photo whose upload has not returned yet.
                            if (listPhoto != null && listPhoto.size() > 0) {
                                listPhoto.clear();
                            }
                            for (int i = 0; i < imageBeanlist.size(); i++) {
                                String imageapi = FileDataUrl + TaskImage + imageBeanlist.get(i);
                                listPhoto.add(imageapi);
                            }
                            if (position < listPhoto.size()) {
                                statPhotoViewActivity(position, listPhoto);
                            }

                        }

                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(EqRepActivity.this, getResources().getString(R.string.photo_reading_failed));
                            imageurl.remove(localUri);
                            mHandler.sendEmptyMessage(0);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens PhotoViewActivity with the full URL list under "listPhoto" and the tapped index under
     * "currentPosition".
     */
    private void statPhotoViewActivity(int position, ArrayList<String> listPhoto) {
        Intent intent = new Intent(EqRepActivity.this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("listPhoto", listPhoto);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", position);
        startActivity(intent);
    }


    /**
     * 开始录音
     */
    private void startRecord() {
        // Swaps the hint text for the level background and vibrates for 200 ms. Recorder setup
        // then runs on the executor, away from the UI thread.
        Tvvoice.setVisibility(View.GONE);
        dmrlbg.setVisibility(View.VISIBLE);
        //震动提示
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        mRecordTask = mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Releasing first means a recorder left over from an earlier press is freed before
                // a new one is created.
                releaseRecorder();
                recordOperation();
            }
        });
    }

    /**
     * 录音失败操作
     */
    private void recordFail() {
        // With mAudioFile null, stopRecord takes its too-short branch, so a failed start never
        // lists or uploads a clip.
        mAudioFile = null;
        mHandler.sendEmptyMessage(RECORD_FAIL);
    }

    /**
     * 录音执行的操作
     */
    private void recordOperation() {
        // Runs on the executor thread. The file name is mFilePath + Ck + "_" + the calendar fields
        // joined without zero padding + ".mp3". The recorder writes AAC in an ADTS stream at 44.1
        // kHz and 96 kbit/s.
        mMediaRecorder = new MediaRecorder();
        Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        mAudioFile = new File(mFilePath + Ck + ProjectConstant_UNDER_LINE + year + month + date + hour + minute + second + ProjectConstant_MPTHREE);
        // Creates the audio folder under external storage when it does not exist yet.
        mAudioFile.getParentFile().mkdirs();
        try {
            //根据设备创建文件
            mAudioFile.createNewFile();
            // 设置麦克风
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 输出格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            //采样率
            mMediaRecorder.setAudioSamplingRate(44100);
            // 音频编码
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //比特率
            mMediaRecorder.setAudioEncodingBitRate(96000);
            // 设置文件路径
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            //准备并开始
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // startTime is set only after start() succeeds, and stopRecord measures the clip from
            // this value.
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

        // Runs on the UI thread. Waiting on mRecordTask keeps a quick release from stopping a
        // recorder that is still being prepared.
        dmrlbg.setVisibility(View.GONE);
        if (mRecordTask != null) {
            try {
                mRecordTask.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mMediaRecorder == null) {
            return;
        }
        // Listeners are detached so no callback arrives while the recorder is being stopped and
        // released.
        mMediaRecorder.setOnErrorListener(null);
        mMediaRecorder.setOnInfoListener(null);
        mMediaRecorder.setPreviewDisplay(null);
        try {
            //停止录音
            mMediaRecorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        endTime = System.currentTimeMillis();
        // The duration is truncated to whole seconds. For example, 1999 ms gives 1 and the clip is
        // kept, while 999 ms gives 0 and shows time_too_short.
        int during = (int) ((endTime - startTime) / 1000);
        if (during >= 1 && mAudioFile != null) {
            bean = new FileBean();
            bean.setFile(mAudioFile);
            bean.setFileLength(during);
            dataList.add(bean);

            // Each kept clip gets a fresh VoiceBean carrying its duration. The upload later adds
            // the server file name to that same object.
            voiceBean = new EquipBehalfBean.VoiceBean();
            voiceBean.setDuration(String.valueOf(during));
            voiceupload(mAudioFile);
            mHandler.sendEmptyMessage(RECORD_SUCCESS);
        } else {
            mAudioFile = null;
            mHandler.sendEmptyMessage(RECORD_TOO_SHORT);
        }
        // The recorder is released on both branches, so the next press starts from a null
        // recorder.
        releaseRecorder();
    }

    /**
     * Sends the file as a multipart form with fields "ck" and "chunk". Only a parsed reply puts an
     * entry in voiceBeanList, in place of the earlier one, as only the latest recording is shown; a
     * failure is just logged, so that recording is not submitted.
     */
    private void voiceupload(File mAudioFile) {
        // The current voiceBean is captured now because a newer recording may replace the field
        // before this reply arrives.
        final EquipBehalfBean.VoiceBean uploadBean = voiceBean;
        //要上传的文件
        File file = new File(mAudioFile.getPath());
        //创建httpClient
        final OkHttpClient client = OkHttpSingletonUtil.getInstance();
        //设置上传的文件内容
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        //以表单方式上传
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ck", Conn)
                .addFormDataPart("chunk", file.getName(), fileBody).build();
        //完成上传Request的构建
        Request request = new Request.Builder()
                .url(FileDataUrl+VoiceApi)
                .post(multipartBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString() + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply is parsed on the OkHttp thread. The list change is posted to the UI
                // thread, where the submit handlers read it.
                final VoiceFileBean voice = GsonUtil.GsonToBean(response.body().string(), VoiceFileBean.class);
                Log.e(TAG, voice + "");
                if (voice == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        voiceBeanList.clear();
                        uploadBean.setFilename(voice.getFile());
                        voiceBeanList.add(uploadBean);
                    }
                });
            }
        });
    }

    /**
     * 销毁录制对象
     */
    private void releaseRecorder() {
        // Setting the field to null after release makes repeated calls do nothing. startRecord,
        // stopRecord and onDestroy all call it.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭线程池
        mExecutorService.shutdownNow();
        releaseRecorder();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_FOR_AUDIO:
                // A granted audio permission starts a recording straight away, without a button
                // press and without clearing dataList.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecord();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * 播放音频
     */
    private void startPlay(File file) {
        // Any earlier player is released before a new one is created, so at most one clip plays at
        // a time. prepare() runs synchronously on the calling thread.
        try {

            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            //设置音频文件路径
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playEndOrFail(true);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playEndOrFail(false);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setLooping(false);
            //准备播放
            mediaPlayer.prepare();
            // 开始播放
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            playEndOrFail(false);
        }

    }

    /**
     * 播放结束或者播放失败
     */
    private void playEndOrFail(boolean isEnd) {
        // Posts the play_over or play_error message, then tears down the player. Because the
        // delete handler calls this with true, deleting a clip also shows play_over.
        isPlaying = false;
        if (isEnd) {
            mHandler.sendEmptyMessage(PLAY_COMPLETION);
        } else {
            mHandler.sendEmptyMessage(PLAY_ERROR);
        }
        if (mediaPlayer != null) {
            // Listeners are cleared before stop so that tearing the player down cannot call back
            // into this method.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            try {
                // stop() throws IllegalStateException when the player never started, for example
                // after a failed prepare. This is ignored so that reset and release still run.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int initLayout() {
        // Layout resource for this screen, handed to BaseActivity.
        return R.layout.activity_eq_rep;
    }
}
