/*
 * Lets a worker attach camera photos and press-and-hold voice clips to a work order, then report
 * the order to a gateway. Login values come from the "user" shared preferences and order fields
 * from the launching intent in initView; server path pieces and the photo limit are read from a
 * database lookup when the instance is built. Each photo is downscaled and kept as Base64 in lists
 * that stay in step by index. On submit every photo is uploaded, and a CountDownLatch counted once
 * per callback lets a worker thread wait for all of them before reportOrderHttp runs on the UI
 * thread. Recording goes through RecordUtil, which reports back through the Handler's message
 * codes.
 */
package renterix.com.raworkapp_android.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AudioAdapter;
import renterix.com.raworkapp_android.model.adapter.GvImageAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.ClockinBean;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.model.bean.ReportBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.ImageUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.RecordUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * The suppressed warnings include the deprecated getDrawable(int) and Vibrator.vibrate(long) calls
 * used further down.
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions", "deprecation"})
public class UpgradeOrderActivity extends BaseActivity {

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    protected final String TAG = UpgradeOrderActivity.class.getSimpleName();
    @BindView(R.id.activity_roach_work)
    LinearLayout activityRoachWork;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    // Its trimmed text is sent as the report reason in reportOrderHttp.
    @BindView(R.id.et_deal_content)
    TextView etConnt;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    // Hint text that is hidden when recording starts and shown again when a clip is too short.
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.iv_lie)
    ImageView ivlie;
    // Level indicator whose background is swapped among five drawables while the finger moves on
    // the record button.
    @BindView(R.id.rl_voice_level_bg)
    RelativeLayout rlVoiceLevelBg;
    // Press-and-hold button: touch down starts a recording and lifting the finger stops it.
    @BindView(R.id.voice_recording)
    ImageButton voiceRecording;
    @BindView(R.id.lv_voice)
    ListView lvVoice;
    // The Handler and resetGvImg make this grid 60 dp wide per photo, with one column per photo.
    @BindView(R.id.gv_img)
    GridView gvImg;
    // Camera button; it shrinks to 1 dp and turns invisible once the photo count reaches
    // Pic_Num_Max.
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;

    private String title;
    private String state;
    // Comes from the "listck" extra. Recording refuses to start while it is null, and it also goes
    // into photo file names and the report's ck field.
    private String mCk;
    // Read with a default of 0 when the extra is missing; in this class it is only logged.
    private Integer position;
    private SharedPrefUtil sps;//SharedUtil
    private String address;//地址
    private String partyuser;//联系人
    private String propertyy;//项目名称
    private String name;//姓名
    private String auth;//令牌
    private String accesstokens;//令牌2
    private String devicecode;//设备号
    private String code;//人员编码1
    private String Service;//服务类型
    private String Gateway;//服务器地址
    private String servtype;
    private String nextnode;
    private String version;
    private String orderno;//订单号
    private String outime;
    // codee and wsCodee both nonzero is what reportOrderHttp treats as a successful report.
    private int codee;//判断接口是否请求成功1
    private int wsCodee;//判断接口是否请求成功2
    // Used in three places: as the ck of each image upload, as the report platform, and as the
    // conn query parameter.
    private String Conn;
    // Holds the newest photo's Base64 text only between onActivityResult and saveBaseImg, which
    // copies it into mSaveBase64List.
    private String base64ImgString;// 裁剪的图片Base64编码
    // Name of the most recent photo, built as milliseconds plus ".png". uploadImg sends this same
    // name for every image in a submit.
    private String pics;//上传的图片名称
    private GvImageAdapter gvImageAdapter;
    // Kept across instance state so onActivityResult can still find the file if the activity was
    // recreated while the camera was open.
    private File cameraSavePath;//拍照照片路径
    private Uri pictureUri;
    // Created at submit with one count per photo and set back to null once the waiting thread is
    // done.
    private CountDownLatch mCountDownPhoto;
    private AudioAdapter mAudioAdapter;
    // mStartTime is set on touch down and compared with mEndTime during moves to enforce the 60
    // second cap.
    private long mStartTime;// 开始时间
    // Reset on every touch down so the 60 second stop fires at most once per press.
    private boolean mRecordLimitReached;
    private long mEndTime;// 结束时间

    // SharedPreferences 文件名
    private final String ProjectConstant_USER_SHARED = "user";
    // 人员编码
    private final String ProjectConstant_CODE = "code";
    // 服务类型
    private final String ProjectConstant_SERVICE = "Service";
    // Gateway 网关
    private final String ProjectConstant_GATEWAY = "Gateway";
    // con
    private final String ProjectConstant_CONN = "Conn";
    // 姓名
    private final String ProjectConstant_NAME = "name";
    // 令牌 1
    private final String ProjectConstant_AUTH = "auth";
    // 令牌 2
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    // 设备号
    private final String ProjectConstant_DEVICECODE = "devicecode";
    // 保存图片到相册中 ( 文件夹 )
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    // 保存图片后缀
    private final String ProjectConstant_PNG = ".png";
    // 下划线
    private final String ProjectConstant_UNDER_LINE = "_";
    // FileProvider 7.0 以上拍照
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    // 图片预览路径集合
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    // 当前预览位置
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";
    // 录音状态
    private final int RECORD_SUCCESS = 100;
    // These codes are the what values mHandler switches on. They are kept distinct from 0, which
    // the Handler uses for the photo refresh.
    private final int RECORD_FAIL = 101;
    private final int RECORD_TOO_SHORT = 102;
    private final int PLAY_COMPLETION = 103;
    private final int PLAY_ERROR = 104;
    // Before compression, extractThumbnail crops photos to a 1500 by 1500 square.
    private final int CUT_PIC_SIZE = 1500;//图片要裁剪的宽高
    // 登录平台
    private final String Mobile = "Mobile";
    // 上传服务器地址
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    // 图片接口
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    // http
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    // 斜杠
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    // 上报接口
    private final String Report = DBManagerSingletonUtil.getDBManager().qurey("Report");
    // 任务图片接口
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    // /4
    private final String Pic_Symbol = "/4";
    // 上传图片张素最大值
    private final int Pic_Num_Max = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("Pic_Num_Max"));
    //录音
    private MediaRecorder mMediaRecorder = new MediaRecorder();
    // Stays null until the end of initData, which is why the move handler checks it before reading
    // the voice level.
    private RecordUtil mRecordUtil = null;
    // 当前点击的录音位置
    private int mVoiceRecordNum = 0;
    //语音集合
    private List<OneselfRepairsBean.VoiceBean> mVoiceBeanLst = new ArrayList<>();
    //存放图片返回 url
    private ArrayList<String> mImageBeanList = new ArrayList<>();
    //存放拍照图片 uri
    private ArrayList<String> mImageUrlList = new ArrayList<>();
    // 存放图片集合 base64
    private ArrayList<String> mSaveBase64List = new ArrayList<>();
    // 存放图片的 path 集合
    private ArrayList<String> mImgPathList = new ArrayList<>();
    //定义保存拍摄图片的路径
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;
    //启动相机标识
    private final int PICK = 1;
    //线程池
    private ExecutorService mExecutorService;
    // 录音文件列表
    private List<FileBean> mDataLst;

    //子线程通知主线程，监听录音状态
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The Handler is created with the activity on the main thread, so these cases may touch
        // views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The adapter is built once, on the first successful recording, around mDataLst,
                // the same list RecordUtil fills; later successes only rebind it.
                case RECORD_SUCCESS:
                    if (mAudioAdapter == null) {
                        mAudioAdapter = new AudioAdapter(UpgradeOrderActivity.this);
                        mAudioAdapter.setData(mDataLst);
                    }
                    lvVoice.setAdapter(mAudioAdapter);
                    break;
                case RECORD_FAIL: //录音失败
                    BToast.showText(UpgradeOrderActivity.this, getString(R.string.record_fail));
                    break;
                // A clip that is too short shows the hint again, and the list refreshes for
                // whatever RecordUtil left in mDataLst.
                case RECORD_TOO_SHORT: //录音时间太短
                    BToast.showText(UpgradeOrderActivity.this, getString(R.string.time_too_short));
                    tvVoice.setVisibility(View.VISIBLE);
                    if (mAudioAdapter != null) {
                        mAudioAdapter.notifyDataSetChanged();
                    }
                    break;
                case PLAY_COMPLETION:
                    BToast.showText(UpgradeOrderActivity.this, getString(R.string.play_over));
                    break;
                case PLAY_ERROR:
                    BToast.showText(UpgradeOrderActivity.this, getString(R.string.play_error));
                    break;
                // Posted by onActivityResult after a photo's URI is added. Because the message
                // runs after that method returns, saveBaseImg has already added the matching path
                // and Base64 entry.
                case 0://更新图片
                    int mUrlNum = mImageUrlList.size();
                    // The counter always ends in "/4", while the real cap comes from Pic_Num_Max.
                    tvNum.setText(mUrlNum + "/4");
                    RelativeLayout.LayoutParams params;
                    params = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                    int size = mImageUrlList.size();
                    // Example: 3 photos give a 180 dp wide grid with 3 columns, so each cell gets
                    // about 60 dp.
                    params.width = PublicUtils.dp2px(UpgradeOrderActivity.this, 60 * size);
                    gvImg.setLayoutParams(params);
                    gvImg.setNumColumns(size);
                    // The adapter holds mImageUrlList itself, so after the first photo a change
                    // only needs notifyDataSetChanged.
                    if (gvImageAdapter == null) {
                        gvImageAdapter = new GvImageAdapter(UpgradeOrderActivity.this);
                        gvImageAdapter.setData(mImageUrlList);
                        gvImg.setAdapter(gvImageAdapter);
                    } else {
                        gvImageAdapter.notifyDataSetChanged();
                    }
                    // 控制图片按钮的显示
                    RelativeLayout.LayoutParams LayoutParams;
                    LayoutParams = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
                    // At the limit the camera button collapses to 1 dp and the grid gets a 40 px
                    // left margin. Below it the button is 50 dp and the grid moves to 80 px left
                    // and 10 px top. setMargins takes raw pixels, not dp.
                    if (mImageUrlList.size() >= Pic_Num_Max) {//隐藏拍照图片
                        int dp2px = PublicUtils.dp2px(UpgradeOrderActivity.this, 1);
                        ivPictures.setVisibility(View.INVISIBLE);
                        LayoutParams.width = dp2px;
                        LayoutParams.setMargins(0, 0, 0, 0);
                        params.setMargins(40, 0, 0, 0);
                    } else {
                        int dp2px1 = PublicUtils.dp2px(UpgradeOrderActivity.this, 50);
                        ivPictures.setVisibility(View.VISIBLE);
                        LayoutParams.width = dp2px1;
                        params.setMargins(80, 10, 0, 0);
                        LayoutParams.setMargins(0, 0, 0, 0);
                    }
                    // Applied again because the margins above changed after the first
                    // setLayoutParams call.
                    gvImg.setLayoutParams(params);
                    gvImg.setNumColumns(size);
                    ivPictures.setLayoutParams(LayoutParams);
                    break;
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_upgrade_work;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        //绑定控件 （ButterKnife 框架）
        ButterKnife.bind(this);
        // code, auth and accesstokens are read with getString and the rest with
        // getPrimitiveString; each defaults to null when absent.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // A missing string extra leaves its field null; position falls back to 0.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        state = intent.getStringExtra("state");
        mCk = intent.getStringExtra("listck");
        position = intent.getIntExtra("position", 0);
        address = intent.getStringExtra("address");
        partyuser = intent.getStringExtra("partyuser");
        nextnode = intent.getStringExtra("nextnode");
        version = intent.getStringExtra("version");
        propertyy = intent.getStringExtra("property");
        servtype = intent.getStringExtra("servtype");
        orderno = intent.getStringExtra("orderno");
        outime = intent.getStringExtra("outime");
        // Logs every received order field at error level, joined by dashes.
        Log.e(TAG, "传递参数" + title + "------" + state + "------" + mCk + "------" + position + "------" + address + "------" + partyuser + "------" + propertyy + "------" + outime + "------" + orderno);
        tvTitle.setText(getResources().getString(R.string.updata_order));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放资源
        mExecutorService.shutdownNow();
        mMediaRecorder.release();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        //录音
        mExecutorService = Executors.newSingleThreadExecutor();
        // Must exist before RecordUtil is built at the end of this method, because RecordUtil
        // receives this same list.
        mDataLst = new ArrayList<>();
        // Returning false passes each event on to the button's own handling. Since an ImageButton
        // is clickable it takes ACTION_DOWN, so MOVE and UP still reach this listener.
        voiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 开始录音
                        mDataLst.clear();
                        mRecordLimitReached = false;
                        // On Android M and above a missing record permission triggers a request
                        // instead of a recording, and mStartTime is left as it was.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtil.checkRecordPermission(UpgradeOrderActivity.this)) {
                                startRecord();
                                mStartTime = System.currentTimeMillis();
                            } else {
                                PermissionUtil.initRecordPermission(UpgradeOrderActivity.this);
                            }
                        } else {
                            startRecord();
                            mStartTime = System.currentTimeMillis();
                        }
                        break;
                    // Stopping also requires the permission, so a press that only prompted for it
                    // does not call stopRecord.
                    case MotionEvent.ACTION_UP:
                        // 结束录音
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtil.checkRecordPermission(UpgradeOrderActivity.this)) {
                                stopRecord();
                            }
                        } else {
                            stopRecord();
                        }
                        if (mAudioAdapter != null) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //如果滑动超过某个时间作出相应的操作即可
                        mEndTime = System.currentTimeMillis();
                        // Whole seconds, truncated: 60 500 ms gives 60 and reaches the cap, while
                        // 59 999 ms gives 59.
                        int spaceTime = (int) ((mEndTime - mStartTime) / 1000);
                        // The cap is only checked on MOVE events, so a finger held perfectly still
                        // is not cut off here.
                        if (spaceTime >= 60 && !mRecordLimitReached) {
                            mRecordLimitReached = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (PermissionUtil.checkRecordPermission(UpgradeOrderActivity.this)) {
                                    stopRecord();
                                    BToast.showText(UpgradeOrderActivity.this, getResources().getString(R.string.maximum_of_60_seconds));
                                }
                            } else {
                                stopRecord();
                                BToast.showText(UpgradeOrderActivity.this, getResources().getString(R.string.maximum_of_60_seconds));
                            }
                        }
                        if (mRecordUtil != null) {
                            double ratio = mRecordUtil.getVoiceRatio() / 1;
                            double db = 0;// 分贝
                            // Decibels come from 20 times log10 of the ratio. Example: a ratio of
                            // 1000 gives 60 dB, which fails the below-60 test and selects level 3.
                            // A ratio of 1 or less leaves db at 0, which selects level 1.
                            if (ratio > 1)
                                db = 20 * Math.log10(ratio);
                            if (db < 52) {
                                rlVoiceLevelBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_1));
                            } else if (db < 60) {
                                rlVoiceLevelBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_2));
                            } else if (db < 76) {
                                rlVoiceLevelBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_3));
                            } else if (db < 84) {
                                rlVoiceLevelBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_4));
                            } else if (db < 100) {
                                rlVoiceLevelBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_5));
                            } else {
                                // At 100 dB or more the previous background stays and only a log
                                // line is written.
                                Log.e(TAG, "分贝错误");
                            }
                        }
                        break;
                }
                return false;
            }
        });
        //点击播放录音
        lvVoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped index is remembered, and a successful report later removes the clip
                // at this index.
                mVoiceRecordNum = position;
                File file = mDataLst.get(position).getFile();
                startPlay(file);
                // Each tap rebinds the row's delete icon for the captured position. Deleting stops
                // playback through playEndOrFail(true) before removing the clip.
                View place = view.findViewById(R.id.iv_delectvoice);
                place.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecordUtil.playEndOrFail(true);
                        mDataLst.remove(position);
                        if (mAudioAdapter != null) mAudioAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // RecordUtil gets the Handler, the clip list and the voice bean list, and reports state
        // through the message codes above.
        mRecordUtil = new RecordUtil(mHandler, mDataLst, mVoiceBeanLst, this);
    }

    // 播放录音
    private void startPlay(File file) {
        mRecordUtil.playRecord(file);
    }

    // 点击事件
    @OnClick({R.id.bt_submit, R.id.iv_back, R.id.iv_pictures})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                // Stores gd_start as 0 on back; a successful report stores 100 instead, so readers
                // of this preference can tell the two outcomes apart.
                sps.putInt("gd_start", 0);
                sps.commit();
                // 结束当前页面
                this.finish();
                break;
            // 拍照
            case R.id.iv_pictures:
                // The limit is checked before permissions, so a full grid only shows the toast.
                if (mImageUrlList.size() < Pic_Num_Max) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When permission is missing it is requested and the tap ends, so the user
                        // must tap again after granting it.
                        if (!PermissionUtil.checkTakePhotoPermission(this)) {
                            PermissionUtil.initTakePhotoPermissions(this);
                            return;
                        }
                    }
                    // 定义文件路径
                    File file = new File(mSavePictures);
                    // mkdir creates only the last directory level, and its result is ignored.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    pics = System.currentTimeMillis() + ProjectConstant_PNG;
                    // Resulting path: the SavePictures folder, then mCk, an underscore, and the
                    // millisecond name, for example "<ck>_<millis>.png".
                    cameraSavePath = new File(mSavePictures + mCk + ProjectConstant_UNDER_LINE + pics);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // From Android N on, file URIs cannot be handed to another app, so a
                    // FileProvider content URI is built under this authority and a read grant is
                    // added.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pictureUri = FileProvider.getUriForFile(UpgradeOrderActivity.this, ProjectConstant_FILEPROVIDER, cameraSavePath);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        pictureUri = Uri.fromFile(cameraSavePath);
                    }
                    // The camera writes the full image to this URI, and onActivityResult reads it
                    // back from cameraSavePath rather than from the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                    startActivityForResult(intent, PICK);
                } else {
                    BToast.showText(UpgradeOrderActivity.this, getResources().getString(R.string.upload_four_pictures));
                }
                break;
            // 提交按钮
            case R.id.bt_submit:
                // Order checks live in PublicUtils.orderValidation; when they fail, nothing else
                // happens.
                if (PublicUtils.orderValidation(this, orderno, mCk, state)) {
                    if (NetUtils.isNetworkConnected(this)) {
                        // 上传图片
                        if (mCountDownPhoto == null || mCountDownPhoto.getCount() == 0) {
                            // With zero photos the count is 0 and the later await returns at once,
                            // so the report goes out right away.
                            mCountDownPhoto = new CountDownLatch(mImageUrlList.size());
                        }
                        // The modal dialog stays up through the wait below, so the screen takes
                        // no second tap meanwhile.
                        SYSDiaLogUtils.showProgressDialog(UpgradeOrderActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                        // File names of an earlier submit are dropped, so each photo counts once.
                        synchronized (mImageBeanList) {
                            mImageBeanList.clear();
                        }
                        // Uploads one request per photo index, in order, using the Base64 list
                        // that stays index-aligned with mImageUrlList.
                        for (int i = 0; i < mImageUrlList.size(); i++) {
                            uploadImg(mSaveBase64List.get(i));
                        }
                        // Copied to a local variable so the waiting thread keeps its latch even
                        // after the field is set to null on the UI thread.
                        final CountDownLatch latchPhoto = mCountDownPhoto;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A worker thread waits here until each upload callback has counted
                                    // down once. Every exit path of uploadImg's callbacks counts down
                                    // exactly once, whether it succeeds or fails.
                                    latchPhoto.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Dismissing the dialog and changing views has to happen on the UI
                                // thread, so the rest runs there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        mCountDownPhoto = null;
                                        // Example: three photos with only two returned file names
                                        // gives 3 versus 2, so all four photo lists are cleared
                                        // and the layout is reset. The report is still sent
                                        // afterwards.
                                        if (mImageUrlList.size() != mImageBeanList.size()) {
                                            BToast.showText(UpgradeOrderActivity.this, "提交异常！请重新拍照后提交！", 2);
                                            synchronized (mImageUrlList) {
                                                mImageBeanList.clear();
                                                mImageUrlList.clear();
                                                mImgPathList.clear();
                                                mSaveBase64List.clear();
                                                // 更新角标
                                                tvNum.setText(mImageUrlList.size() + "/4");
                                                //按钮位置
                                                resetGvImg();
                                            }
                                        }
                                        // Runs whether or not the upload counts matched; it opens
                                        // its own progress dialog again.
                                        reportOrderHttp();
                                    }
                                });
                            }
                        }).start();
                    } else {
                        BToast.showText(UpgradeOrderActivity.this, "无网络状态，无法提交！");
                    }
                }
                break;
        }
    }

    // 按钮位置
    private void resetGvImg() {
        // Recomputes the layout after a delete or a clear; unlike Handler case 0, the grid margin
        // here is always 40 px.
        int size = mImageUrlList.size();
        // 图片按钮的控制
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
        if (mImageUrlList.size() >= Pic_Num_Max) {
            int dp2px = PublicUtils.dp2px(UpgradeOrderActivity.this, 1);
            ivPictures.setVisibility(View.INVISIBLE);
            layoutParams.width = dp2px;
        } else {
            // With no photos the button width is left as it was and only its left margin is set to
            // 40 px.
            if (mImageUrlList.size() == 0) {
                layoutParams.setMargins(40, 0, 0, 0);
                ivPictures.setVisibility(View.VISIBLE);
            } else {
                int dp2px = PublicUtils.dp2px(UpgradeOrderActivity.this, 50);
                ivPictures.setVisibility(View.VISIBLE);
                layoutParams.width = dp2px;
            }
        }
        ivPictures.setLayoutParams(layoutParams);
        // gridView 的控制
        RelativeLayout.LayoutParams paramTwo;
        paramTwo = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
        // Zero photos give a zero-width grid with zero columns.
        paramTwo.width = PublicUtils.dp2px(UpgradeOrderActivity.this, 60 * size);
        paramTwo.setMargins(40, 0, 0, 0);
        gvImg.setLayoutParams(paramTwo);
        gvImg.setNumColumns(size);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can cause this activity to be destroyed, and onActivityResult needs these
        // three fields afterwards.
        outState.putParcelable("pictureUri", pictureUri);
        outState.putString("pics", pics);
        outState.putSerializable("cameraSavePath", cameraSavePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the same three values so a photo taken before recreation is still found.
        pictureUri = savedInstanceState.getParcelable("pictureUri");
        pics = savedInstanceState.getString("pics");
        cameraSavePath = (File) savedInstanceState.getSerializable("cameraSavePath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                // Only RESULT_OK is handled; a cancel leaves the lists unchanged.
                if (resultCode == RESULT_OK) {//判断拍照是否成功
                    // The URI is stored as a string for the grid adapter, while the file path is
                    // what gets decoded and previewed.
                    mImageUrlList.add(pictureUri.toString());
                    mHandler.sendEmptyMessage(0);
                    String absolutePath = cameraSavePath.getAbsolutePath();
                    Bitmap decodeFile = BitmapFactory.decodeFile(absolutePath);
                    // extractThumbnail center-crops and scales the decoded image to a CUT_PIC_SIZE
                    // square before compression.
                    decodeFile = ThumbnailUtils.extractThumbnail(decodeFile, CUT_PIC_SIZE, CUT_PIC_SIZE);
                    decodeFile = ImageUtils.compressImage(decodeFile, absolutePath); //按比例压缩
                    Log.i("TestFile", pictureUri.toString());
                    // The Base64 text is parked in a field that saveBaseImg appends right after,
                    // keeping it aligned with the other lists.
                    base64ImgString = PublicUtils.bitmapToBase64(decodeFile);// 压缩成base64字符串
                    saveBaseImg(absolutePath);
                }
                break;
        }
    }

    //保存base64&路径
    private void saveBaseImg(String path) {
        // mImgPathList and mSaveBase64List each gain one entry per accepted photo, in step with
        // mImageUrlList.
        mImgPathList.add(path);
        mSaveBase64List.add(base64ImgString);
        // The listener is replaced on every new photo, and each replacement starts with an empty
        // listPhoto.
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ArrayList<String> listPhoto = new ArrayList<>();

            @Override
            public synchronized void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                View place = view.findViewById(R.id.reimgone);
                place.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public synchronized void onClick(View v) {
                        synchronized (mImageUrlList) {
                            if (mImageUrlList != null) {
                                // The file is deleted, then the same index is removed from every
                                // list so the lists stay aligned.
                                ImageUtils.deleteLocalPhoto(UpgradeOrderActivity.this, mImgPathList.get(position));
                                mImageUrlList.remove(position);
                                mImgPathList.remove(position);
                                // listPhoto was filled from mImgPathList on the tap that bound
                                // this handler, so the index lines up with it.
                                listPhoto.remove(position);
                                mSaveBase64List.remove(position);
                                if (mImageUrlList == null) {
                                    tvNum.setText("0/4");
                                } else {
                                    tvNum.setText(mImageUrlList.size() + "/4");
                                }
                                gvImageAdapter.notifyDataSetChanged();
                                // 按钮位置
                                resetGvImg();
                            }
                        }
                    }
                });
                // Rebuilt from the current paths on every tap, so the preview reflects deletions.
                if (listPhoto != null && listPhoto.size() > 0) {
                    listPhoto.clear();
                }
                listPhoto.addAll(mImgPathList);
                startPhotoViewActivity(position, listPhoto);
            }
        });
    }

    // 图片上传接口
    public void uploadImg(String urlImg) {
        // Uses the shared client and sends the image as JSON: Base64 data, the pics name, a true
        // tab flag, and Conn as ck.
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        Book book = new Book();
        book.setData(urlImg);
        book.setName(pics);
        book.setTab(true);
        book.setCk(Conn);
        String json = new Gson().toJson(book);
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The upload URL joins two values read from the database.
        Request request = new Request.Builder().url(FileDataUrl + ImageApi).post(formBody).build();
        okhttp3.Call call = mOkHttpClient.newCall(request);
        // Sent asynchronously, so the callbacks run on OkHttp threads rather than the UI thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 更新数量（工作线程正在等待计数，需在回调线程中计数）
                if (mCountDownPhoto != null && mCountDownPhoto.getCount() > 0) {
                    mCountDownPhoto.countDown();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                UpgradeOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                if (response == null) {
                    // 更新数量
                    if (mCountDownPhoto != null && mCountDownPhoto.getCount() > 0) {
                        mCountDownPhoto.countDown();
                    }
                    return;
                }
                try {
                    // The body can only be read once, so it is read into a string here.
                    String data = response.body().string();
                    if (TextUtils.isEmpty(data)) {
                        // 更新数量
                        if (mCountDownPhoto != null && mCountDownPhoto.getCount() > 0) {
                            mCountDownPhoto.countDown();
                        }
                        return;
                    }
                    ImageBean imageBean = GsonUtil.GsonToBean(data, ImageBean.class);
                    if (imageBean == null) {
                        // 更新数量
                        if (mCountDownPhoto != null && mCountDownPhoto.getCount() > 0) {
                            mCountDownPhoto.countDown();
                        }
                        return;
                    }
                    // The upload succeeds only when both codes are nonzero; either code equal to 0
                    // shows a failure popup and still counts down.
                    if (imageBean.getCode() == 0 || imageBean.getWsCode() == 0) {
                        PublicUtils.getPopupDialog(UpgradeOrderActivity.this, getResources().getString(R.string.photo_reading_failed));
                        // 更新数量
                        if (mCountDownPhoto != null && mCountDownPhoto.getCount() > 0) {
                            mCountDownPhoto.countDown();
                        }
                        return;
                    }
                    // File names are added in the order replies arrive, which can differ from
                    // photo order.
                    String str = imageBean.getData().getFile();
                    // Guarded because replies for several photos can arrive on different OkHttp
                    // threads at the same time.
                    synchronized (mImageBeanList) {
                        mImageBeanList.add(str);
                    }
                    // 更新数量
                    if (mCountDownPhoto != null && mCountDownPhoto.getCount() > 0) {
                        mCountDownPhoto.countDown();
                    }
                } catch (IOException | RuntimeException e) {
                    // A body that can't be read or a reply without data still counts as done.
                    if (mCountDownPhoto != null && mCountDownPhoto.getCount() > 0) {
                        mCountDownPhoto.countDown();
                    }
                }
            }
        });
    }

    // 图片viewPager
    private void startPhotoViewActivity(int position, ArrayList<String> listPhoto) {
        // The "listPhoto" and "currentPosition" keys match the values of the
        // ProjectConstant_LISTPHOTO and ProjectConstant_CURRENTPOSITION fields.
        Intent intent = new Intent(UpgradeOrderActivity.this, PhotoViewActivity.class);
        Bundle bd = new Bundle();
        // 图片预览路径集合
        bd.putStringArrayList("listPhoto", listPhoto);
        intent.putExtras(bd);
        // 当前预览位置
        intent.putExtra("currentPosition", position);
        UpgradeOrderActivity.this.startActivity(intent);
    }

    // 上报订单
    @SuppressLint("SetTextI18n")
    private void reportOrderHttp() {
        // The progress dialog is modal and is dismissed in the error callback and on every
        // response.
        SYSDiaLogUtils.showProgressDialog(UpgradeOrderActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        Gson gson = new Gson();
        // The report carries login values from preferences, order fields from the intent, the
        // typed reason, and "Mobile" as the terminal.
        ReportBean reportBean = new ReportBean();
        reportBean.setPlatform(Conn);
        reportBean.setCk(mCk);
        reportBean.setUserCode(code);
        reportBean.setOrderno(orderno);
        reportBean.setNextnode(nextnode);
        reportBean.setVersion(version);
        reportBean.setReason(etConnt.getText().toString().trim());
        reportBean.setServtype(servtype);
        reportBean.setName(name);
        reportBean.setTerminal(Mobile);
        reportBean.setDevicecode(devicecode);
        reportBean.setAccesstokens(accesstokens);
        reportBean.setAuth(auth);
        String json = gson.toJson(reportBean);
        // The URL is joined from database-stored pieces and the Service and Gateway preferences,
        // with Conn as the query parameter; a null piece becomes the text "null".
        OkHttpUtils.build().postOkHttp(Http + Service + Slash + Gateway + Slash + Report + "?conn=" + Conn, json).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                UpgradeOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //加载进度框消失
                        SYSDiaLogUtils.dismissProgress();
                        PublicUtils.getPopupDialog(UpgradeOrderActivity.this, UpgradeOrderActivity.this.getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                // An empty or unparsable reply ends quietly; the only visible change is the dialog
                // closing.
                if (PublicUtils.isEmpty(response)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                final ClockinBean appLogin = GsonUtil.GsonToBean(response, ClockinBean.class);
                if (appLogin == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                codee = appLogin.getCode();
                wsCodee = appLogin.getWsCode();
                // Success requires both codes to be nonzero; otherwise the server message is shown
                // and the screen stays open for another try.
                if (codee != 0 && wsCodee != 0) {//证明上报成功
                    UpgradeOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //加载进度框消失
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(UpgradeOrderActivity.this, appLogin.getMsg(), 2);
                            // On success the voice beans are cleared and one clip is dropped from
                            // the list.
                            if (mVoiceBeanLst != null && mVoiceBeanLst.size() > 0) {
                                mVoiceBeanLst.clear();
                            }
                            if (mDataLst != null && mDataLst.size() > 0) {
                                // Removes the clip at the last tapped index, which is 0 when no
                                // clip was tapped.
                                mDataLst.remove(mVoiceRecordNum);
                                mAudioAdapter.notifyDataSetChanged();
                            }
                            // 回传状态返回
                            sps.putInt("gd_start", 100);
                            sps.commit();
                            UpgradeOrderActivity.this.setResult(100);
                            // 本地广播
                            Intent intent = new Intent("zachary");
                            intent.putExtra("refreshInfo", "yes");
                            LocalBroadcastManager.getInstance(UpgradeOrderActivity.this).sendBroadcast(intent);
                            UpgradeOrderActivity.this.finish();
                        }
                    });
                } else {
                    UpgradeOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //加载进度框消失
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(UpgradeOrderActivity.this, appLogin.getMsg(), 2);
                        }
                    });
                }
            }
        });
    }

    //开始录音
    private void startRecord() {
        // Without the "listck" extra there is no key to record under, so only a toast is shown.
        if (mCk == null) {
            BToast.showText(this, "请选择项目再录音");
            return;
        }
        tvVoice.setVisibility(View.GONE);
        rlVoiceLevelBg.setVisibility(View.VISIBLE);
        // A 200 ms vibration signals that recording has started.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        // RecordUtil records under mCk and reports back through mHandler.
        mRecordUtil.startRecord(mCk);
    }

    //结束录音
    private void stopRecord() {
        if (mCk == null) {
            BToast.showText(this, "请选择项目再录音");
            return;
        }
        // Hides the level indicator; RecordUtil then finishes the clip and posts its outcome to
        // the Handler.
        rlVoiceLevelBg.setVisibility(View.GONE);
        mRecordUtil.stopRecord(mCk);
    }
}
