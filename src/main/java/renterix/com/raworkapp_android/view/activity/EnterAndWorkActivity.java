/*
 * Runs the on-site entry step of a work order: photos are attached from the camera or gallery, a
 * voice note is recorded by holding a button, and the entry is submitted. Session values come from
 * shared preferences and order details from intent extras, while server paths are read from the
 * local database when the activity is constructed. On an online submit each saved base64 photo is
 * uploaded in parallel, a background thread waits on a CountDownLatch for all replies, and only
 * then is the entry JSON posted with the returned file names. Offline, the entry is cached as JSON
 * in preferences instead, and needCacheClear drops that entry after a later online success.
 */
package renterix.com.raworkapp_android.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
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
import renterix.com.raworkapp_android.model.bean.EntranceBean;
import renterix.com.raworkapp_android.model.bean.EntranceBeanList;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.FinishBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.ImageUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.RecordUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * Most fields are used on the main thread only; mImageBeanList, mCountDownLatchPhoto, codee and
 * wsCodee are also read or written from OkHttp callback threads, which is why UI work inside those
 * callbacks goes through runOnUiThread.
 */
public class EnterAndWorkActivity extends BaseActivity {
    protected final String TAG = EnterAndWorkActivity.class.getSimpleName();
    /**
     * Keys into the user preferences file and pieces of file paths. ProjectConstant_FILEPROVIDER
     * has to equal the authority of a FileProvider declared for the app, or
     * FileProvider.getUriForFile throws when the camera is opened.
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
    private final String ProjectConstant_AUDIO = "/audio/";
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    private final String ProjectConstant_MPTHREE = ".mp3";
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";
    /**
     * Message codes handled by mHandler: TAKE_ONE_PIC redraws the photo strip, UPLOAD_ALL_IMG
     * starts an upload round, and the RECORD_ and PLAY_ codes attach the audio adapter or show a
     * toast.
     */
    private final int TAKE_ONE_PIC = 0;//拍照
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;//权限申请自定义码
    private final int UPLOAD_ALL_IMG = 2;//一键上传所选图片
    private final int RECORD_SUCCESS = 100;//录音成功
    private final int RECORD_FAIL = 101;//录音失败
    private final int RECORD_TOO_SHORT = 102;//时间太短
    private final int PLAY_COMPLETION = 103;//播放完毕
    private final int PLAY_ERROR = 104;//播放失败
    /**
     * Side length in pixels of the square that camera photos are cut to by
     * ThumbnailUtils.extractThumbnail, which scales the bitmap and keeps its center, before
     * compression and base64 encoding.
     */
    private final int CUT_PIC_SIZE = 1500;//裁剪
    private final String Mobile = "Mobile";
    private final String CACHE_ENTER_KEY = "Enter";
    /**
     * These database lookups run while the activity object is constructed, before initView. The
     * value stored for Pic_Num_Max must parse as an integer, or Integer.parseInt throws and the
     * activity cannot be created.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");//获取图片请求头
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");//获取图片添加到哪个服务器
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");//请求头
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");//上传图片
    private final String Entrance = DBManagerSingletonUtil.getDBManager().qurey("Entrance");//入场
    private final int Pic_Num_Max = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("Pic_Num_Max"));//照片最大数
    /**
     * mImgUrlList, mImgPathList and mSaveBase64List are appended together after each photo and
     * removed together on delete, so index i in each refers to the same photo. mImageBeanList
     * instead gets server file names in the order the uploads finished, not the order the photos
     * were taken.
     */
    private ArrayList<String> mImageBeanList = new ArrayList<>();//图片pic集合 返回服务器
    private ArrayList<String> mImgUrlList = new ArrayList<>();//图片url集合
    private ArrayList<String> mImgPathList = new ArrayList<>();//图片路径 删除用
    private ArrayList<String> mSaveBase64List = new ArrayList<>();//图片的base64格式会先保存
    /**
     * Handoff from onActivityResult to saveBaseImg: it must be filled before saveBaseImg is
     * called, because saveBaseImg copies this field into mSaveBase64List.
     */
    private String imgString;//选择图片的base64
    /**
     * Suffix for the counter label, so two photos show as 2/4.
     */
    private final String Pic_Symbol = "/4";
    private GvImageAdapter gvImageAdapter;
    private SharedPrefUtil sps;
    /**
     * Set on an OkHttp thread from the entry reply in commitHttpList; a zero in either one means
     * the server refused the entry.
     */
    private int codee;
    private int wsCodee;
    private String code, Service, Gateway, Conn, name, idroule, auth, accesstokens, devicecode;
    /**
     * Offline cache as stored under the preference key EnterAndWorkActivity: a JSON list of maps,
     * each map holding at most one EntranceBeanList under CACHE_ENTER_KEY, one per order number.
     */
    private ArrayList<HashMap<String, EntranceBeanList>> entranceBeanLists;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.et_deal_content)
    EditText etDealContent;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.tv_transfer)
    TextView tvTransfer;
    @BindView(R.id.tv_invitation)
    TextView tvInvitation;
    @BindView(R.id.activity_roach_work)
    LinearLayout activityRoachWork;
    @BindView(R.id.ll_operations)
    LinearLayout llOperations;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    /**
     * cameraSavePath, pictureUri and pics describe the shot the camera app is writing; they
     * survive recreation through the saved instance state because the PICK result reads them.
     */
    private File cameraSavePath;
    private Uri pictureUri;
    private String pics;
    /**
     * Request codes passed to startActivityForResult: PICK for the camera and IMAGE_RESULT_CODE
     * for the gallery picker.
     */
    private final int PICK = 1;
    private final int IMAGE_RESULT_CODE = 2;//新图片
    private String title, statenamee, mCk, address, partyuser, propertyy, servtype, orderno, outime, implement, btncommit, nextnode, version, newswo;
    private String state;
    /**
     * Taken from the position extra and only copied into the offline cache entry.
     */
    private Integer position = 0;
    private long startTime;//开始时间
    /**
     * mStartTime and mStopTime time the current press of the record button; mRecordLimitReached
     * makes the 60 second cutoff fire once per press even though MOVE events keep arriving.
     */
    private long mStartTime;
    private boolean mRecordLimitReached;
    private long mStopTime;
    private long endTime;//结束时间
    private volatile boolean isPlaying;
    /**
     * Single worker that only waits on upload latches, so the main thread never blocks; onDestroy
     * shuts it down.
     */
    private ExecutorService mExecutorService;
    /**
     * Latch of the current upload round. Upload callbacks count down through this field, so it is
     * replaced at the start of each round and set to null when a round completes.
     */
    private CountDownLatch mCountDownLatchPhoto = null;
    private MediaRecorder mMediaRecorder;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    private File mAudioFile;
    /**
     * Audio and photo folders at the root of external storage; photos are saved there as
     * <ck>_<millis>.png.
     */
    private String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + ProjectConstant_AUDIO;
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;
    @BindView(R.id.dm_rl_bg)
    RelativeLayout rlRecodingBg;
    @BindView(R.id.voice_recording)
    ImageButton voiceRecording;
    /**
     * From the Takeapic extra. When true the picture button opens the camera directly and a submit
     * with no photo is refused, online or offline.
     */
    private boolean isTakeaPic = false;
    @BindView(R.id.lv_voice)
    ListView lvVoice;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    private AudioAdapter mAudioAdapter;
    /**
     * Recordings listed in lvVoice. Each new press of the record button clears it, so the list
     * holds at most the latest recording; the offline cache builds its voice entries from it.
     */
    private List<FileBean> mDataLst;//自报语音对象
    private MediaPlayer mediaPlayer;
    private List<FinishBean.VoiceBean> voiceBeanList = new ArrayList<>();
    private RecordUtil mRecordUtil = null;
    private int mVoiceRecordNum;//录音播放位置
    /**
     * Voice payload of the online submit. The same list object goes to RecordUtil, and deleting a
     * recording clears it.
     */
    private List<OneselfRepairsBean.VoiceBean> mVoiceBeanLst = new ArrayList<>();//自报录音封装
    /**
     * One Gson instance serves the upload bodies, the entry body and the offline cache.
     */
    Gson mGson = new Gson();
    @Override
    public void initView() {
        ButterKnife.bind(this);
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        idroule = sps.getString(ProjectConstant_IDROLES, null);
        auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // Created here and shut down in onDestroy; it only hosts the wait on each upload latch.
        mExecutorService = Executors.newSingleThreadExecutor();
        title = getIntent().getStringExtra("title");
        statenamee = getIntent().getStringExtra("tv_state_name");
        mCk = getIntent().getStringExtra("listck");
        position = getIntent().getIntExtra("position", 0);
        address = getIntent().getStringExtra("address");
        nextnode = getIntent().getStringExtra("nextnode");
        version = getIntent().getStringExtra("version");
        partyuser = getIntent().getStringExtra("partyuser");
        propertyy = getIntent().getStringExtra("property");
        servtype = getIntent().getStringExtra("servtype");
        orderno = getIntent().getStringExtra("orderno");
        outime = getIntent().getStringExtra("outime");
        implement = getIntent().getStringExtra("implement");//按钮组
        btncommit = getIntent().getStringExtra("btncommit");
        newswo = getIntent().getStringExtra("newswo");//是否有转派按钮
        isTakeaPic = getIntent().getBooleanExtra("Takeapic", false);//拍照
        state = getIntent().getStringExtra("state");
        mDataLst = new ArrayList<>();

        Log.e(TAG, "传递参数" + title + "------" + statenamee + "------" + mCk + "------" + position + "------" + address + "------" + partyuser + "------" + propertyy + "------" + servtype + "------" + outime + "------" + orderno + "------" + isTakeaPic);
        tvTitle.setText(getResources().getString(R.string.xc_complete));
        // Prefills the note with the current local time in the form yyyy-MM-dd HH:mm:ss after the
        // entry-time label.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        etDealContent.setText("入场时间:" + simpleDateFormat.format(date));
    }

    /**
     * Wires the hold-to-record button and the voice list, shows the transfer, invite and submit
     * buttons, then creates RecordUtil. The touch listener can fire only after this method
     * returns, so mRecordUtil is set before any recording starts.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // Every event returns true, so after consuming ACTION_DOWN the button also receives the
        // MOVE and UP events of the same press.
        voiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下 录音
                        // Starting a press drops the earlier recording from the list, so a new
                        // recording replaces the old one.
                        mDataLst.clear();
                        mRecordLimitReached = false;
                        if(mAudioAdapter!=null){
                            mAudioAdapter.notifyDataSetChanged();
                        }
                        mStartTime = System.currentTimeMillis();
                        // From API 23 the record permission is checked at run time; when it is
                        // missing the press only requests it and nothing is recorded, though the
                        // later UP still reaches stopRecord.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //版本大于23
                            if (PermissionUtil.checkRecordPermission(EnterAndWorkActivity.this)) {
                                startRecord();
                                // Reset after startRecord so the 60 second limit counts from when
                                // recording actually began.
                                mStartTime = System.currentTimeMillis();
                            } else {
                                //没有权限则申请
                                PermissionUtil.initRecordPermission(EnterAndWorkActivity.this);
                            }
                        } else {
                            startRecord();
                            mStartTime = System.currentTimeMillis();
                        }
                        break;
                    case MotionEvent.ACTION_UP://抬起 停止录音
                        stopRecord();
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        // The time limit is only checked while the finger moves. Example: a press
                        // that began 60400 ms ago gives duration 60, so recording stops once and
                        // the flag blocks repeat toasts for the rest of the press.
                        mStopTime = System.currentTimeMillis();
                        int duration = (int) ((mStopTime - mStartTime) / 1000);//ms转换为s
                        if (duration >= 60 && !mRecordLimitReached) {
                            mRecordLimitReached = true;
                            //录音时间大于60s，则结束录音
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                //版本大于23
                                if (PermissionUtil.checkRecordPermission(EnterAndWorkActivity.this)) {
                                    stopRecord();
                                    BToast.showText(EnterAndWorkActivity.this, getResources().getString(R.string.maximum_of_60_seconds));
                                }
                            } else {
                                stopRecord();
                                BToast.showText(EnterAndWorkActivity.this, getResources().getString(R.string.maximum_of_60_seconds));
                            }
                            if (mAudioAdapter != null) {
                                mAudioAdapter.notifyDataSetChanged();
                            }
                        }
                        Log.d(TAG, "时长---：" + duration);
                        // Converts RecordUtil's amplitude ratio to decibels and picks one of five
                        // level images. Example: a ratio of 1000 gives 20 x log10(1000) = 60 dB,
                        // which is not below 60 but is below 76, so yuyin_voice_3 is shown. Ratios
                        // of 1 or less count as 0 dB and show the first image; 100 dB or more only
                        // logs.
                        double voiceRatio = mRecordUtil != null ? mRecordUtil.getVoiceRatio() : 0;
                        double db = voiceRatio > 1 ? 20.0 * Math.log10(voiceRatio) : 0;
                        //声爆大小
                        if (db < 52) {
                            rlRecodingBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_1));
                        } else if (db < 60) {
                            rlRecodingBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_2));
                        } else if (db < 76) {
                            rlRecodingBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_3));
                        } else if (db < 84) {
                            rlRecodingBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_4));
                        } else if (db < 100) {
                            rlRecodingBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_5));
                        } else {
                            Log.e(TAG, "分贝错误");
                        }
                        break;
                }
                return true;
            }
        });

        // Tapping a row plays that recording and remembers its index in mVoiceRecordNum.
        lvVoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mVoiceRecordNum = position;
                startPlay(mDataLst.get(position).getFile());
                Log.e(TAG, "自报语音：" + mDataLst.get(position).getFile());
                final View viewa = view;
                // The delete icon of a row is wired only when the row itself is tapped, so a
                // recording has to be tapped once before it can be deleted. Deleting stops
                // playback through RecordUtil and also clears mVoiceBeanLst, so no voice is sent
                // on an online submit afterwards.
                viewa.findViewById(R.id.iv_delectvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecordUtil.playEndOrFail(true);
                        mDataLst.remove(position);
                        mVoiceBeanLst.clear();
                        if (mAudioAdapter != null) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // Requires the newswo extra, and implement when newswo is 0; a null there throws. With 0,
        // each button appears only when its token (ToInvite, ToTransfer, Commit) is in implement,
        // and any hidden one sets the weight sum to 2; otherwise only submit shows.
        if (newswo.equals("0")) {
            //"转派"控制
            if (implement.contains("ToInvite")) {
                tvInvitation.setVisibility(View.VISIBLE);
            } else {
                tvInvitation.setVisibility(View.GONE);
                llOperations.setWeightSum(2);
            }
            if (implement.contains("ToTransfer")) {
                tvTransfer.setVisibility(View.VISIBLE);
            } else {
                tvTransfer.setVisibility(View.GONE);
                llOperations.setWeightSum(2);
            }
            //"提交"控制
            if (!implement.contains("Commit")) {
                btSubmit.setVisibility(View.GONE);
                llOperations.setWeightSum(2);
            } else {
                btSubmit.setVisibility(View.VISIBLE);
            }
        } else {
            tvTransfer.setVisibility(View.GONE);
            tvInvitation.setVisibility(View.GONE);
            btSubmit.setVisibility(View.VISIBLE);
        }
        // Gets the handler and the same list objects the adapter and the submit code read, so
        // records it places there are seen here without copying.
        mRecordUtil = new RecordUtil(mHandler,mDataLst,mVoiceBeanLst,EnterAndWorkActivity.this);
    }

    /**
     * Created on the main thread during construction, so every message below runs on the UI
     * thread; code on other threads can post here to reach the views.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint({"NewApi", "ShowToast"})
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAKE_ONE_PIC:
                    // Redraws the photo strip from mImgUrlList: the grid gets one column per
                    // photo, each 60 dp wide, so three photos give a 180 dp grid of three columns.
                    tvNum.setText(mImgUrlList.size() + Pic_Symbol);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                    int iCount = mImgUrlList.size();
                    layoutParams.width = PublicUtils.dp2px(EnterAndWorkActivity.this, iCount * 60);
                    gvImg.setLayoutParams(layoutParams);
                    gvImg.setNumColumns(iCount);
                    if (gvImageAdapter == null) {
                        gvImageAdapter = new GvImageAdapter(EnterAndWorkActivity.this);
                        gvImageAdapter.setData(mImgUrlList);
                        gvImg.setAdapter(gvImageAdapter);
                    } else {
                        gvImageAdapter.notifyDataSetChanged();
                    }
                    RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();

                    // At Pic_Num_Max photos the add button is hidden and shrunk to 1 dp and the
                    // grid moves to a 40 px left margin; below it the button is 50 dp wide and the
                    // grid sits 80 px from the left and 10 px from the top.
                    if (mImgUrlList.size() >= Pic_Num_Max) {
                        int num = PublicUtils.dp2px(EnterAndWorkActivity.this, 1);
                        ivPictures.setVisibility(View.INVISIBLE);
                        layoutParamss.width = num;
                        layoutParamss.setMargins(0, 0, 0, 0);
                        layoutParams.setMargins(40, 0, 0, 0);
                    } else {
                        int num = PublicUtils.dp2px(EnterAndWorkActivity.this, 50);
                        ivPictures.setVisibility(View.VISIBLE);
                        layoutParamss.width = num;
                        layoutParams.setMargins(80, 10, 0, 0);
                        layoutParamss.setMargins(0, 0, 0, 0);
                    }
                    // Applies the margins chosen above; the earlier setLayoutParams ran before
                    // they were set.
                    gvImg.setLayoutParams(layoutParams);
                    gvImg.setNumColumns(iCount);
                    ivPictures.setLayoutParams(layoutParamss);
                    break;
                case UPLOAD_ALL_IMG:
                    // Every upload callback counts this latch down exactly once on each path
                    // (offline, failure, null or empty body, rejected code, success). Its count is
                    // therefore the number of saved images, and the wait below ends when all of
                    // them have reported. Each round starts with a new latch.
                    mCountDownLatchPhoto = new CountDownLatch(mSaveBase64List.size());
                    // A local copy is awaited so the waiting thread keeps this round's latch even
                    // after the field is nulled or replaced.
                    final CountDownLatch latchPhoto = mCountDownLatchPhoto;
                    // Each upload is asynchronous, so callbacks may count down before await
                    // starts; a latch keeps those counts, so none are lost.
                    for (int i = 0; i < mSaveBase64List.size(); i++) {
                        uploadImg(mSaveBase64List.get(i));
                    }

                    mExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits at most 80 seconds; on timeout the names collected so far
                                // are discarded, so the next submit uploads every photo again.
                                boolean finished = latchPhoto.await(80, TimeUnit.SECONDS);
                                if (!finished) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            BToast.showText(EnterAndWorkActivity.this, "上传超时，请选择网络好的地方重新上传");
                                            mImageBeanList.clear();
                                        }
                                    });
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    // Nulling the field stops any late callback of this round from
                                    // counting down a later latch.
                                    mCountDownLatchPhoto = null;
                                    //如果上传图片数量与保存图片数量不一致 则重新上传
                                    if (mImageBeanList.size() != mSaveBase64List.size()) {
                                        BToast.showText(EnterAndWorkActivity.this, "提交异常！请重新拍照后提交！", 2);
                                        mImageBeanList.clear();
                                    } else {
                                        commitHttpList();
                                    }
                                }
                            });
                        }
                    });
                    break;
                case RECORD_SUCCESS://录音成功
                    // The adapter is built once around mDataLst; later results only reattach it,
                    // since the list object itself is shared.
                    if (mAudioAdapter == null) {
                        mAudioAdapter = new AudioAdapter(EnterAndWorkActivity.this);
                        mAudioAdapter.setData(mDataLst);
                    }
                    lvVoice.setAdapter(mAudioAdapter);
                    break;
                case RECORD_FAIL:
                    BToast.showText(EnterAndWorkActivity.this,getString(R.string.record_fail));
                    break;
                case RECORD_TOO_SHORT:
                    BToast.showText(EnterAndWorkActivity.this, getString(R.string.time_too_short));
                    // Brings back the hint that the record overlay hid.
                    tvVoice.setVisibility(View.VISIBLE);
                    if (mAudioAdapter != null) {
                        mAudioAdapter.notifyDataSetChanged();
                    }
                    break;
                case PLAY_COMPLETION:
                    //播放完毕
                    BToast.showText(EnterAndWorkActivity.this,getString(R.string.play_over));
                    break;
                case PLAY_ERROR:
                    BToast.showText(EnterAndWorkActivity.this,getString(R.string.play_error));
                    break;
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_enter_and_work;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mExecutorService.shutdownNow();
        // Frees the microphone and the player.
        if (mRecordUtil != null) {
            mRecordUtil.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pictureUri", pictureUri);
        outState.putString("pics", pics);
        outState.putSerializable("cameraSavePath", cameraSavePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureUri = savedInstanceState.getParcelable("pictureUri");
        pics = savedInstanceState.getString("pics");
        cameraSavePath = (File) savedInstanceState.getSerializable("cameraSavePath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK://拍照
                if (resultCode == RESULT_OK) {
                    // Stores the shot's URI for display and asks the handler to redraw; the
                    // handler runs after this method returns, when the lists already hold the new
                    // entry.
                    mImgUrlList.add(pictureUri.toString());
                    mHandler.sendEmptyMessage(TAKE_ONE_PIC);
                    String filePath = cameraSavePath.getAbsolutePath();
                    final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    // Cuts the full photo to a centered 1500 by 1500 square, then compresses it
                    // against the same path before encoding to base64.
                    Bitmap cropped = ThumbnailUtils.extractThumbnail(bitmap, CUT_PIC_SIZE, CUT_PIC_SIZE);
                    Bitmap bit = ImageUtils.compressImage(cropped, filePath);
                    Log.i("TestFile", pictureUri.toString());
                    imgString = PublicUtils.bitmapToBase64(bit);
                    // imgString is already set, so saveBaseImg stores this photo's base64 at the
                    // same index as its URI.
                    saveBaseImg(filePath);
                }
                break;
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    mImgUrlList.add(uri.toString());
                    // For gallery photos the content URI string doubles as the path saved for
                    // viewing and deleting.
                    imgString = PublicUtils.bitmapToBase64(PhotoUtils.getBitmapFromUri(uri, this));
                    saveBaseImg(data.getData().toString());
                    mHandler.sendEmptyMessage(TAKE_ONE_PIC);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_transfer, R.id.iv_pictures, R.id.iv_back, R.id.bt_submit, R.id.tv_invitation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_invitation://邀请
                // Opens the invite screen with the order identifiers; the transfer branch below
                // does the same except that it passes btncommit as nextnode.
                Intent intent_invitation = new Intent(EnterAndWorkActivity.this, InviteTaskActivity.class);
                intent_invitation.putExtra("depart", nextnode);
                intent_invitation.putExtra("listck", mCk);//工单
                intent_invitation.putExtra("nextnode", nextnode);//下个节点
                intent_invitation.putExtra("version", version);//版本号
                intent_invitation.putExtra("orderno", orderno);//工单号
                intent_invitation.putExtra("servtype", servtype);
                startActivityForResult(intent_invitation, 1);
                break;
            case R.id.tv_transfer://转派
                Intent intent_transfer = new Intent(EnterAndWorkActivity.this, TransferTaskActivity.class);
                intent_transfer.putExtra("depart", nextnode);
                intent_transfer.putExtra("listck", mCk);//转派工单
                intent_transfer.putExtra("nextnode", btncommit);//下个节点
                intent_transfer.putExtra("version", version);//版本号
                intent_transfer.putExtra("orderno", orderno);//工单号
                intent_transfer.putExtra("servtype", servtype);
                startActivityForResult(intent_transfer, 1);
                break;
            case R.id.iv_pictures://相机拍照
//                权限申请
                if (!PermissionUtil.checkTakePhotoPermission(EnterAndWorkActivity.this)) {
                    // Without the camera permission the tap only requests it; the picture button
                    // has to be tapped again once it is granted.
                    PermissionUtil.initTakePhotoPermissions(EnterAndWorkActivity.this);
                } else {
                    // isTakeaPic false offers gallery or camera through the popup; true goes
                    // straight to the camera.
                    if (isTakeaPic == false) {
                        showPhotoDialog();
                    } else {
                        if (mImgUrlList.size() <= Pic_Num_Max) {
                            File fileDir = new File(mSavePictures);
                            if (!fileDir.exists()) {
                                fileDir.mkdir();//创建保存相册
                            }
                            // Builds the target file as mSavePictures + mCk + _ + current millis +
                            // .png; the name is also kept in pics.
                            pics = System.currentTimeMillis() + ProjectConstant_PNG;
                            cameraSavePath = new File(mSavePictures + mCk + ProjectConstant_UNDER_LINE + pics);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //通过FileProvider创建一个content类型的Uri
                                pictureUri = FileProvider.getUriForFile(EnterAndWorkActivity.this, ProjectConstant_FILEPROVIDER, cameraSavePath);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                pictureUri = Uri.fromFile(cameraSavePath);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                            startActivityForResult(intent, PICK);
                        } else {
                            BToast.showText(this, getResources().getString(R.string.upload_four_pictures));
                        }
                    }
                }
                break;
            case R.id.iv_back://返回
                // Leaving by the back button records gd_start as 0; both submit paths record 100.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
            case R.id.bt_submit://提交
                // Offline path: the entry is stored in preferences instead of being sent.
                if (!NetUtils.isNetworkConnected(EnterAndWorkActivity.this)) {
                    // A required photo is checked first; with none, nothing is cached.
                    if (mImgUrlList.size() <= 0 && isTakeaPic) {
                        BToast.showText(EnterAndWorkActivity.this, getResources().getString(R.string.photo_upload), 2);
                        return;
                    }
                    String oneselfRepairs = sps.getString("EnterAndWorkActivity", null);
                    if (!TextUtils.isEmpty(oneselfRepairs)) {
                        //拿到的是数据
                        entranceBeanLists = mGson.fromJson(oneselfRepairs, new TypeToken<ArrayList<HashMap<String, EntranceBeanList>>>() {
                        }.getType());
                        // At most five orders can be cached. When more than four entries exist the
                        // loop looks for this order: a match breaks and lets the entry be updated,
                        // while reaching the last entry without a match shows the limit toast and
                        // returns. Example: five cached orders, none with this orderno, stops at i
                        // = 4.
                        if (entranceBeanLists.size() > 4) {
                            for (int i = 0; i < entranceBeanLists.size(); i++) {
                                if (!entranceBeanLists.get(i).get(CACHE_ENTER_KEY).getOrderno().equals(orderno)) {
                                    if (entranceBeanLists.size() - 1 == i) {
                                        //超过五条工单提示
                                        BToast.showText(EnterAndWorkActivity.this, getResources().getString(R.string.upto_five_offline_caches));
                                        return;
                                    }
                                } else {
                                    //不做处理
                                    break;
                                }
                            }
                        }
                    } else {
                        entranceBeanLists = new ArrayList<>();
                    }
                    //缓存拿到的结果 - 现场照片
                    SYSDiaLogUtils.dismissProgress();
                    // Snapshot of the order, session and form for a later upload.
                    EntranceBeanList entranceBeanList = new EntranceBeanList();
                    entranceBeanList.setConn(Conn);
                    entranceBeanList.setPlatform(Conn);
                    entranceBeanList.setCk(mCk);
                    entranceBeanList.setUserCode(code);
                    entranceBeanList.setOrderno(orderno);
                    // Stores the local image URIs rather than server file names, since nothing has
                    // been uploaded on this path.
                    entranceBeanList.setImg(mImgUrlList);
                    entranceBeanList.setName(name);
                    entranceBeanList.setDevicecode(devicecode);
                    entranceBeanList.setAccesstokens(accesstokens);
                    entranceBeanList.setServtype(servtype);
                    entranceBeanList.setAuth(auth);
                    entranceBeanList.setNextnode(nextnode);
                    entranceBeanList.setVersion(version);
                    Log.e(TAG, "传递参数" + title + "------" + statenamee + "------" + mCk + "------" + position + "------" + address + "------" + partyuser + "------" + propertyy + "------" + outime + "------" + orderno);
                    entranceBeanList.setTitle(title);//离线列表缓存用
                    entranceBeanList.setStatenamee("等待处理");//离线列表缓存用
                    entranceBeanList.setPostion(position);
                    entranceBeanList.setAddress(address);
                    entranceBeanList.setPartyuser(partyuser);
                    entranceBeanList.setPropertyy(propertyy);
                    entranceBeanList.setOutime(outime);
                    // Voice entries here come from the recordings in mDataLst (path and length),
                    // not from mVoiceBeanLst as in the online submit.
                    if (mDataLst != null && mDataLst.size() > 0) {
                        List<OneselfRepairsBean.VoiceBean> voiceBeanss = new ArrayList<>();
                        for (FileBean fileBean : mDataLst) {
                            OneselfRepairsBean.VoiceBean voiceBean = new OneselfRepairsBean.VoiceBean();
                            voiceBean.setFilename(fileBean.getFile().getPath());//文件名
                            voiceBean.setDuration(fileBean.getFileLength() + "");//文件时长
                            voiceBeanss.add(voiceBean);
                        }
                        entranceBeanList.setVoice(voiceBeanss);
                    }
                    // Replaces the entry with the same order number, or appends a new map when the
                    // last index is reached without a match. After an append the loop reaches the
                    // new entry, finds it matches and breaks, so no duplicate is written.
                    if (entranceBeanLists.size() > 0) {
                        //此列表是从缓存里拿出来的
                        for (int i = 0; i < entranceBeanLists.size(); i++) {
                            //判断此对象是否有值且为当前工单
                            if (entranceBeanLists.get(i).get(CACHE_ENTER_KEY) != null
                                    && orderno.equals(entranceBeanLists.get(i).get(CACHE_ENTER_KEY).getOrderno())) {
                                entranceBeanLists.get(i).put(CACHE_ENTER_KEY, entranceBeanList);
                                break;
                            }
                            if (entranceBeanLists.size() - 1 == i) {
                                HashMap<String, EntranceBeanList> mData = new HashMap<>();
                                mData.put(CACHE_ENTER_KEY, entranceBeanList);
                                entranceBeanLists.add(mData);
                            }
                        }
                    } else {
                        HashMap<String, EntranceBeanList> mData = new HashMap<>();
                        mData.put(CACHE_ENTER_KEY, entranceBeanList);
                        entranceBeanLists.add(mData);
                    }
                    Log.e(TAG, "缓存oneselfRepairsBean------------------" + entranceBeanList.toString());
                    // Writes the whole list back, replacing the previous JSON.
                    String json = mGson.toJson(entranceBeanLists);
                    sps.putString("EnterAndWorkActivity", json);
                    sps.commit();
                    BToast.showText(this, "无网络状态、离线缓存成功！", 2);
                    // gd_start 100 and result code 100 match what the online success path sets.
                    sps.putInt("gd_start", 100);
                    sps.commit();
                    setResult(100);
                    finish();
                } else {
                    // Online path: the progress dialog stays up until validation, upload or
                    // posting ends.
                    SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                    // PublicUtils.orderValidation decides whether the order may still be entered;
                    // when it returns false the dialog is closed and nothing is sent.
                    boolean number = PublicUtils.orderValidation(EnterAndWorkActivity.this, orderno,mCk,state);
                    if (!number) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    if (mImgUrlList.size() > 0) {
                        // Upload names are reused only while their count equals the photo count;
                        // any difference, such as a photo added since the last attempt, clears
                        // them and uploads every photo again.
                        if (mImageBeanList.size() != mImgUrlList.size()) {
                            mImageBeanList.clear();
                            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                            mHandler.sendEmptyMessage(UPLOAD_ALL_IMG);
                        } else {
                            commitHttpList();
                        }
                    } else if (!isTakeaPic) {
                        commitHttpList();
                    } else {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(this, getResources().getString(R.string.photo_upload), 2);
                    }
                }
                break;
        }
    }

    /**
     * 相机与相册弹窗选择
     */
    private synchronized void showPhotoDialog() {
        //创建一个view
        View view = View.inflate(this, R.layout.activity_accept_select_img, null);
        // Popup offering gallery or camera; the window is dimmed to 0.4 while it shows and set
        // back to 1 when it closes.
        final PopupWindow popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(EnterAndWorkActivity.this, 0.4f);
        popu.setFocusable(true);
        //popupWindow消失监听方法
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(EnterAndWorkActivity.this, 1f);
            }
        });
        Button activity_accept_select_img_type_photos = (Button) view.findViewById(R.id.activity_accept_select_img_type_photos);
        Button activity_accept_select_img_type_take = (Button) view.findViewById(R.id.activity_accept_select_img_type_take);
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);
        activity_accept_select_img_type_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                // Both buttons check the photo count before starting the picker or camera, and
                // close the popup either way.
                synchronized (mImgUrlList) {
                    if (mImgUrlList.size() <= Pic_Num_Max) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, IMAGE_RESULT_CODE);
                    } else {
                        BToast.showText(EnterAndWorkActivity.this, getResources().getString(R.string.max_fourimg));
                    }
                }
                popu.dismiss();
            }
        });
        activity_accept_select_img_type_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                synchronized (mImgUrlList) {
                    if (mImgUrlList.size() <= Pic_Num_Max) {
                        File fileDir = new File(mSavePictures);
                        if (!fileDir.exists()) {
                            fileDir.mkdir();//创建保存相册
                        }
                        pics = System.currentTimeMillis() + ProjectConstant_PNG;
                        cameraSavePath = new File(mSavePictures + mCk + ProjectConstant_UNDER_LINE + pics);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //通过FileProvider创建一个content类型的Uri
                            pictureUri = FileProvider.getUriForFile(EnterAndWorkActivity.this, ProjectConstant_FILEPROVIDER, cameraSavePath);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            pictureUri = Uri.fromFile(cameraSavePath);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                        startActivityForResult(intent, PICK);
                    } else {
                        BToast.showText(EnterAndWorkActivity.this, getResources().getString(R.string.upload_four_pictures));
                    }
                }
                popu.dismiss();
            }
        });
    }


    /**
     * 开始录音
     */
    private void startRecord() {
        // Without mCk there is no file name prefix for the recording, so the press is refused with
        // a toast.
        if(mCk==null){
            BToast.showText(this,"请选择项目再录音");
            return;
        }
        tvVoice.setVisibility(View.GONE);
        rlRecodingBg.setVisibility(View.VISIBLE);
        // Shows the level overlay above all other views, vibrates 200 ms, and lets RecordUtil
        // record under the mCk prefix.
        rlRecodingBg.bringToFront();//最顶层
        //震动
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        mRecordUtil.startRecord(mCk);
    }

    /**
     * 播放语音
     */
    private void startPlay(File file) {
        // Playback is delegated to RecordUtil.
        mRecordUtil.playRecord(file);
    }

    /**
     * 播放结束或失败
     *
     * @param isSuccess 是否成功
     */
    private void playEndOrFail(boolean isSuccess) {
        isPlaying = false;
        mHandler.sendEmptyMessage(isSuccess ? PLAY_COMPLETION : PLAY_ERROR);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 录音失败
     */
    private void recordFail() {
        mAudioFile = null;
        mHandler.sendEmptyMessage(RECORD_FAIL);
    }

    /**
     * 录音操作
     */
    private void recordOperation() {
        mMediaRecorder = new MediaRecorder();
        Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        mAudioFile = new File(mFilePath + mCk + ProjectConstant_UNDER_LINE + year + month + date + hour + minute + second + ProjectConstant_MPTHREE);
        mAudioFile.getParentFile().mkdirs();//createNewFile() 最后一级如果不存在 无法创建 所以要mkdirs()所有文件夹
        try {
            mAudioFile.createNewFile();
            //配置mMediaRecorder相应参数

            //从麦克风源录音
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //输出为AAC ADTS格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            // 设置MediaRecorder录制音频的采样率
            mMediaRecorder.setAudioSamplingRate(44100);
            //声音编码方式 AAC
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 设置录制的音频编码比特率
            mMediaRecorder.setAudioEncodingBitRate(96000);
            //设置录制好的音频文件保存路径
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            //准备录制
            mMediaRecorder.prepare();
            //开始录制
            mMediaRecorder.start();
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
        // Hides the level overlay and lets RecordUtil finish the file for mCk.
        if(mCk==null){
            BToast.showText(this,"请选择项目再录音");
            return;
        }
        rlRecodingBg.setVisibility(View.GONE);
        mRecordUtil.stopRecord(mCk);
    }
    /**
     * 设备离线后 需要将成功后的缓存删除
     */
    private void needCacheClear() {
        // Runs after a successful online submit: when the network is up, removes this order's
        // entry from the offline cache, drops a map left empty, and either saves the shorter list
        // or removes the preference key once no entry is left. Only the first match is removed.
        if (NetUtils.isNetworkConnected(EnterAndWorkActivity.this)) {
            String strEnter = sps.getString("EnterAndWorkActivity", null);
            if (!TextUtils.isEmpty(strEnter)) {
                //拿到的是数据
                entranceBeanLists = mGson.fromJson(strEnter, new TypeToken<ArrayList<HashMap<String, EntranceBeanList>>>() {
                }.getType());
                int iCount = entranceBeanLists.size();
                Log.e(TAG, "移除参数————" + orderno);
                for (int i = 0; i < iCount; i++) {
                    if (entranceBeanLists.get(i).get(CACHE_ENTER_KEY) != null) {
                        if (orderno.equals(entranceBeanLists.get(i).get(CACHE_ENTER_KEY).getOrderno())) {
                            entranceBeanLists.get(i).remove(CACHE_ENTER_KEY);
                            if (entranceBeanLists.get(i).size() == 0) {
                                entranceBeanLists.remove(i);
                            }
                            if (entranceBeanLists.size() > 0) {
                                String json = mGson.toJson(entranceBeanLists);
                                sps.putString("EnterAndWorkActivity", json);
                                sps.commit();
                            } else {
                                sps.remove("EnterAndWorkActivity");
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 进入图集Activity
     */
    private void startPhotoViewActivity(int position, ArrayList<String> listPhoto) {
        // Opens the viewer on the given index with the list of photo paths.
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listPhoto);
        intent.putExtras(bundle);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
        startActivity(intent);
    }

    /**
     * Records a new photo's path and base64 (from imgString) at the index its URI already has,
     * then installs a fresh item listener on the grid, replacing the one from the last photo.
     */
    public void saveBaseImg(String path) {
        SYSDiaLogUtils.dismissProgress();
        mImgPathList.add(path);
        mSaveBase64List.add(imgString);
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Per-listener copy of mImgPathList, refilled on each tap and handed to the viewer.
            public ArrayList<String> listPhoto = new ArrayList<>();//相册集合

            // A tap on a cell wires that cell's delete icon, then opens the viewer at that index;
            // delete therefore works only on a cell tapped before.
            @Override
            public synchronized void onItemClick(AdapterView<?> parent, final View view, final int posit, long id) {

                //删除
                view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public synchronized void onClick(View v) {
                        synchronized (mImgUrlList) {
                            if (mImgUrlList != null) {
                                // Deletes the file at the tapped index first, since the path is
                                // removed from mImgPathList right after.
                                ImageUtils.deleteLocalPhoto(EnterAndWorkActivity.this, mImgPathList.get(posit));
                                // Removing the same index from the URI, path and base64 lists
                                // keeps them aligned with each other.
                                mImgUrlList.remove(posit);
                                if (listPhoto.size() != 0) {
                                    listPhoto.remove(posit);
                                    mImgPathList.remove(posit);
                                    mSaveBase64List.remove(posit);
                                }
                                tvNum.setText(mImgUrlList == null ? "0/4" : mImgUrlList.size() + "/4");
                                gvImageAdapter.notifyDataSetChanged();
                                // resetGvImg recomputes the grid and add button widths for the
                                // shorter list.
                                resetGvImg();
                            }
                        }
                    }
                });
                if (listPhoto != null && listPhoto.size() > 0) {
                    listPhoto.clear();
                }
                listPhoto.addAll(mImgPathList);
                startPhotoViewActivity(posit, listPhoto);
            }
        });
    }

    /**
     * 上传图片
     *
     * @param img
     */
    public void uploadImg(String img) {
        // Uploads one base64 photo; every outcome counts the current latch down once, and success
        // does so only after adding the returned file name to mImageBeanList.
        if (!NetUtils.isNetworkConnected(EnterAndWorkActivity.this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            if (mCountDownLatchPhoto != null) {
                if (mCountDownLatchPhoto.getCount() > 0) {
                    mCountDownLatchPhoto.countDown();
                }
            }
            return;
        } else {
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            // Request body: the base64 data, the pics name, a true tab flag and Conn as ck, sent
            // as JSON to FileDataUrl + ImageApi.
            Book book = new Book();
            book.setData(img);
            book.setName(pics);
            book.setTab(true);
            book.setCk(Conn);

            String json = mGson.toJson(book);
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(FileDataUrl + ImageApi)
                    .post(body)
                    .build();
            // enqueue returns at once; both callbacks run on an OkHttp worker thread, not the UI
            // thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    if (mCountDownLatchPhoto != null) {
                        if (mCountDownLatchPhoto.getCount() > 0) {
                            mCountDownLatchPhoto.countDown();
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) {
                        if (mCountDownLatchPhoto != null) {
                            if (mCountDownLatchPhoto.getCount() > 0) {
                                mCountDownLatchPhoto.countDown();
                            }
                        }
                        return;
                    }
                    // The body can be read only once, so it is kept in json for the checks below.
                    String json = response.body().string();
                    if (TextUtils.isEmpty(json)) {
                        if (mCountDownLatchPhoto != null) {
                            if (mCountDownLatchPhoto.getCount() > 0) {
                                mCountDownLatchPhoto.countDown();
                            }
                        }
                        return;
                    }
                    Log.w("上传图片结果", json);
                    ImageBean imageBean = GsonUtil.GsonToBean(json, ImageBean.class);
                    if (imageBean == null) {
                        if (mCountDownLatchPhoto != null) {
                            if (mCountDownLatchPhoto.getCount() > 0) {
                                mCountDownLatchPhoto.countDown();
                            }
                        }
                        return;
                    } else if (imageBean.getCode() != 0 && imageBean.getWsCode() != 0) {
                        String pic = imageBean.getData().getFile();
                        // Several callbacks can finish at the same time, so additions to the
                        // shared list are serialized on it.
                        synchronized (mImageBeanList) {
                            mImageBeanList.add(pic);
                        }
                    } else {
                        if (imageBean.getMsg() == null) {
                            PublicUtils.getPopupDialog(EnterAndWorkActivity.this, getResources().getString(R.string.photo_reading_failed));
                        }
                        if (mCountDownLatchPhoto != null) {
                            if (mCountDownLatchPhoto.getCount() > 0) {
                                mCountDownLatchPhoto.countDown();
                            }
                        }
                        return;
                    }
                    // Success reaches here after the name is added, so the waiter never sees the
                    // latch reach zero with a name missing.
                    if (mCountDownLatchPhoto != null) {
                        if (mCountDownLatchPhoto.getCount() > 0) {
                            mCountDownLatchPhoto.countDown();
                        }
                    }
                }
            });
        }
    }

    /**
     * Lays the strip out again after a delete. Full: add button hidden at 1 dp; empty: button 50
     * dp with a 40 px left margin; otherwise 50 dp. The grid always gets 60 dp per photo and a 40
     * px left margin, so two photos give 120 dp and two columns, and none gives width 0.
     */
    private void resetGvImg() {
        int size = mImgUrlList.size();
        RelativeLayout.LayoutParams layoutParamss = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
        if (mImgUrlList.size() >= Pic_Num_Max) {
            int num = PublicUtils.dp2px(this, 1);
            ivPictures.setVisibility(View.INVISIBLE);
            layoutParamss.width = num;
        } else if (mImgUrlList.size() == 0) {
            int num = PublicUtils.dp2px(this, 50);
            layoutParamss.setMargins(40, 0, 0, 0);
            layoutParamss.width = num;
            ivPictures.setVisibility(View.VISIBLE);
        } else {
            int num = PublicUtils.dp2px(this, 50);
            ivPictures.setVisibility(View.VISIBLE);
            layoutParamss.width = num;
        }
        ivPictures.setLayoutParams(layoutParamss);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
        layoutParams.width = PublicUtils.dp2px(this, size * 60);
        layoutParams.setMargins(40, 0, 0, 0);
        gvImg.setLayoutParams(layoutParams);
        gvImg.setNumColumns(size);
    }

    /**
     * Posts the entry with the uploaded file names and, when present, the voice list; on
     * acceptance it closes the screen with result 100 and tells other screens to refresh.
     */
    private void commitHttpList() {
        // Blocks repeat submits while the request is in flight; the failure and refusal paths set
        // it back.
        btSubmit.setClickable(false);
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        EntranceBean entranceBean = new EntranceBean();
        entranceBean.setConn(Conn);
        entranceBean.setPlatform(Conn);
        entranceBean.setCk(mCk);
        entranceBean.setUserCode(code);
        entranceBean.setOrderno(orderno);
        // Takes server names from the upload round, not local URIs.
        entranceBean.setImg(mImageBeanList);
        entranceBean.setNextnode(nextnode);
        entranceBean.setVersion(version);
        entranceBean.setServtype(servtype);
        entranceBean.setName(name);
        entranceBean.setIdrole(idroule);
        entranceBean.setTerminal(Mobile);
        entranceBean.setDevicecode(devicecode);
        entranceBean.setAccesstokens(accesstokens);
        entranceBean.setAuth(auth);
        if(mVoiceBeanLst!=null&&mVoiceBeanLst.size()>0){
            entranceBean.setVoice(mVoiceBeanLst);
        }
        String json = mGson.toJson(entranceBean);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The URL is assembled from database values and session strings, with Conn also sent as
        // the conn query parameter.
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + Entrance + "?conn=" + Conn)
                .post(body)
                .build();
        Log.e(TAG, "入场提交：" + Http + Service + Slash + Gateway + Slash + Entrance);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(EnterAndWorkActivity.this, getString(R.string.connection_timedout));
                        btSubmit.setClickable(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btSubmit.setClickable(true);
                        }
                    });
                    return;
                }
                String json = response.body().string();
                if (PublicUtils.isEmpty(json)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btSubmit.setClickable(true);
                        }
                    });
                    return;
                }
                // Parsed on the worker thread; the UI updates below go through runOnUiThread.
                final ClockinBean appLogin = GsonUtil.GsonToBean(json, ClockinBean.class);
                if (appLogin != null) {
                    codee = appLogin.getCode();
                    wsCodee = appLogin.getWsCode();
                    // Either code being zero means refusal: the server message is shown and submit
                    // enabled again so the entry can be retried.
                    if (codee == 0 || wsCodee == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(EnterAndWorkActivity.this, appLogin.getMsg(), 2);
                                btSubmit.setClickable(true);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(EnterAndWorkActivity.this, appLogin.getMsg(), 2);
                                // Marks success for the caller with gd_start and result 100, then
                                // removes this order from the offline cache.
                                sps.putInt("gd_start", 100);
                                sps.commit();
                                setResult(100);
                                needCacheClear();
                                // A local broadcast with action zachary and refreshInfo yes, plus
                                // a system broadcast with the task details action, let listening
                                // screens reload before this one closes.
                                Intent intent = new Intent("zachary");
                                intent.putExtra("refreshInfo", "yes");
                                LocalBroadcastManager.getInstance(EnterAndWorkActivity.this).sendBroadcast(intent);
                                Intent intent_final = new Intent();
                                intent_final.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                                sendBroadcast(intent_final);
                                finish();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btSubmit.setClickable(true);
                        }
                    });
                }
            }
        });
    }
}
