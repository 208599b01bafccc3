/*
 * Lets a worker close a repair order, offline or online. Offline, it packs the result text, photo
 * URIs, recorded voice paths and invitees' work hours into an EntranceBeanList and writes it into
 * the cached JSON list stored under "EnterAndWorkActivity", at the index passed as "position".
 * Online, it uploads each saved Base64 photo and waits on a CountDownLatch in a worker thread. It
 * then opens a signature popup, uploads the signature the same way, and posts a FinishBean to the
 * gateway's Finish endpoint. Three photo lists stay index-aligned: mImageUrlList, mImgPathList and
 * mSaveBase64List. initData reads mSps and positionn, which initView sets, so initView must run
 * first.
 */
package renterix.com.raworkapp_android.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.WindowManager;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AudioAdapter;
import renterix.com.raworkapp_android.model.adapter.GvImageAdapter;
import renterix.com.raworkapp_android.model.adapter.InViRecycler;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.EntranceBeanList;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.FinishBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.model.bean.VoiceFileBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.ImageUtils;
import renterix.com.raworkapp_android.utils.KeyBoardUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PhotoUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.RecordUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.SignatureView;

/**
 * Description: 服务完成页面 离线结单
 */
public class FinishOfflineActivity extends BaseActivity {

    /**
     * Hidden in initView. Both submit paths send cost, service and other fee as 0.0.
     */
    @BindView(R.id.lin_fin_pay_detail)
    LinearLayout linFymx;
    @BindView(R.id.activity_finish_task)
    LinearLayout activityFinishTask;
    /**
     * Lists the recordings held in dataList through mAudioAdapter. The adapter is attached when
     * mHandler gets RECORD_SUCCESS.
     */
    @BindView(R.id.lv_voice)
    ListView voiceLv;
    /**
     * Result text. The watcher in initView caps it at 40 characters, and both submit paths refuse
     * an empty (trimmed) value.
     */
    @BindView(R.id.et_deal_content)
    EditText etDealconnt;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.voice_recording)
    ImageButton voiceRecording;
    /**
     * Hidden by startRecord once a recording begins.
     */
    @BindView(R.id.tv_voice)
    TextView Tvvoice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Stays GONE unless the invite list has at least one agreed invitee.
     */
    @BindView(R.id.ll_work_info_list)
    LinearLayout llWorkInfoList;
    /**
     * One-column list of agreed invitees. Each row reports its work-hour choice back through
     * InViRecycler's item listener.
     */
    @BindView(R.id.work_hours)
    RecyclerView lvWorkHours;
    @BindView(R.id.dm_tv_txt)
    TextView dmTvTxt;
    /**
     * Overlay shown while recording. On each ACTION_MOVE its background is swapped to one of five
     * loudness images.
     */
    @BindView(R.id.dm_rl_bg)
    RelativeLayout rlRecodingBg;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    /*********************************************
     * 提交操作替换布局
     *********************************************/
    @BindView(R.id.bt_submit)
    Button btSubmit;
    /**
     * Photo strip. mHandler and resetGvImg set its width to 60dp per photo and its column count to
     * the photo count.
     */
    @BindView(R.id.gv_img)
    GridView gvImg;
    /**
     * Add-photo button. It is squeezed to 1dp and made invisible once four photo URIs exist.
     */
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    /**
     * Shows the result length as "n/40".
     */
    @BindView(R.id.tv_hint_limit)
    TextView tvHintLimit;
    /**
     * Shows the photo count as "n/4", using pic_Symbol as the suffix.
     */
    @BindView(R.id.tv_num)
    TextView tvNum;

    protected final String TAG = FinishOfflineActivity.class.getSimpleName();

    // 缓存
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Key for the user code kept in the "user" preferences file.
     */
    private final String ProjectConstant_CODE = "code";    // 当前获取的用户信息

    /**
     * Service and Gateway are read in initView and form the finish URL path. Conn is sent as the
     * ck, conn and platform value in every upload and submit.
     */
    private String Service;
    private final String ProjectConstant_SERVICE = "Service";
    private String Gateway;
    private final String ProjectConstant_GATEWAY = "Gateway";
    private String Conn;
    private final String ProjectConstant_CONN = "Conn";
    private String name;
    private final String ProjectConstant_NAME = "name";
    private String auth;
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private String accesstokens;
    private String devicecode;
    private final String ProjectConstant_DEVICECODE = "devicecode";

    /**
     * User code sent as userCode in both the cached and the online bean.
     */
    private String code;
    /**
     * Project key from the "listck" extra. It prefixes photo and audio file names, and startRecord
     * and stopRecord refuse to work when it is null.
     */
    private String Ck;
    private String orderno;
    private String outime;
    private String statenamee;
    private String address;
    private String partyuser;
    private String propertyy;
    private String servtype;
    private String img;
    /**
     * Set only by recordOperation, and cleared by recordFail.
     */
    private File mAudioFile;
    private final String ProjectConstant_AUDIO = "/audio/";
    /**
     * Recordings for this order. The same list is handed to RecordUtil and AudioAdapter, and it is
     * cleared on every new press of the record button.
     */
    private List<FileBean> dataList;
    /**
     * Volatile because playAudio sets it on the caller thread while playEndOrFail can reset it
     * from the player's callback thread.
     */
    private volatile boolean isPlaying;
    /**
     * Single-thread executor used by playAudio. onDestroy shuts it down.
     */
    private ExecutorService mExecutorService;
    private FileBean bean;
    /**
     * Time the current recording started. ACTION_MOVE measures the 60-second limit from it.
     */
    private long startTime;
    /**
     * Makes the 60-second auto-stop and its toast fire once per press. ACTION_DOWN resets it.
     */
    private boolean mRecordLimitReached;
    private long endTime;
    /**
     * Result codes of the last finish response. Either one equal to 1 counts as success.
     */
    private int codee;
    private int wsCodee;
    /**
     * Message codes for mHandler. recordFail sends RECORD_FAIL and playEndOrFail sends the two
     * PLAY_ codes. No method here sends RECORD_SUCCESS or RECORD_TOO_SHORT, but mHandler is also
     * passed to RecordUtil in initData.
     */
    private final int RECORD_SUCCESS = 100;
    private final int RECORD_FAIL = 101;
    private final int RECORD_TOO_SHORT = 102;
    private final int PLAY_COMPLETION = 103;
    private final int PLAY_ERROR = 104;
    /**
     * onRequestPermissionsResult starts recording only when a grant arrives with this request
     * code.
     */
    private final int PERMISSIONS_REQUEST_FOR_AUDIO = 1;
    private MediaPlayer mediaPlayer;
    /**
     * Sent after a camera photo is added, so the grid and counter are redrawn through mHandler.
     */
    private final int HANDLE_TAKE_PICTURE = 12; // 展示拍照图片
    private String pics;
    /**
     * Cached orders, one map per position, keyed "Enter" and/or "Finish". initData reads it and
     * the offline submit writes it back.
     */
    private ArrayList<HashMap<String, EntranceBeanList>> entranceBeanLists;
    private EntranceBeanList oneselfRepairsBean;
    private AudioAdapter mAudioAdapter;
    private final int CUT_SIGN_SIZE = 1000;  // 签名裁剪尺寸
    /**
     * Edge length in pixels of the square thumbnail cut from each camera photo before compression.
     */
    private final int CUT_PIC_SIZE = 1500;  // 图片裁剪尺寸
    private String mImagePath;
    /**
     * Saved and restored across recreation so the camera result can still be matched to its target
     * URI if the activity is rebuilt while the camera is open.
     */
    private Uri pictureUri;
    /**
     * Base64 of the most recent picture. saveBaseImg appends it to mSaveBase64List.
     */
    private String baseImgString;
    /**
     * File id returned by the signature upload. The signature flow treats an empty value as a
     * failed upload.
     */
    private String signImgString;
    /**
     * Target file of the latest camera shot. The signature flow also reassigns it to the pictures
     * directory.
     */
    private File cameraSavePath;
    private final String Mobile = "Mobile";

    /**
     * URL parts and API paths are read from the local database when the activity object is
     * constructed, before onCreate runs.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String VerifyCompensation = DBManagerSingletonUtil.getDBManager().qurey("VerifyCompensation");
    private final String Finish = DBManagerSingletonUtil.getDBManager().qurey("Finish");
    private final String SelGoods = DBManagerSingletonUtil.getDBManager().qurey("SelGoods");
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    private final String VoiceApi= DBManagerSingletonUtil.getDBManager().qurey("VoiceApi");
    /**
     * Request codes checked in onActivityResult: PICK for the camera and IMAGE_RESULT_CODE for a
     * picked image.
     */
    private final int IMAGE_RESULT_CODE = 2; // 相册回调码
    private final int PICK = 1; // 相机回调码

    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    private String title;
    /**
     * Directory for recordings: external storage root plus "/audio/".
     */
    private String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + ProjectConstant_AUDIO;
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;
    /**
     * Seeded with the "img" extra in initView. On offline submit its contents are replaced by the
     * photo URIs.
     */
    private ArrayList<String> image = new ArrayList<>();
    /**
     * Holds one count per photo for an online submit. Every uploadImg outcome counts it down once
     * while it is still above zero.
     */
    private CountDownLatch mCountDownLatchPhoto;
    private SharedPrefUtil mSps;
    private ArrayList<FinishBean.QuotationBean> quotationList = new ArrayList<>();
    private List<OneselfRepairsBean.VoiceBean> mVoiceBeanLst = new ArrayList<>();
    private List<FinishBean.VoiceBean> voiceBeanList = new ArrayList<>();
    private final String ProjectConstant_MPTHREE = ".mp3";
    private MediaRecorder mMediaRecorder;
    private FinishBean.VoiceBean voiceBean = new FinishBean.VoiceBean();
    private List<RepairsInfo.DataBean.InviteInfosBean> mInviteInfoListShow = new ArrayList<>();
    private List<RepairsInfo.DataBean.InviteInfosBean> mInviteInfos;

    /**
     * Suffix appended to the photo count, so three photos read "3/4".
     */
    private final String pic_Symbol = "/4";
    private final int pic_Max_Num = 4;
    /**
     * Server file ids gathered from successful photo uploads. Its size is compared with
     * mImageUrlList to detect failures.
     */
    private ArrayList<String> mImageBeanList = new ArrayList<>();
    /**
     * URIs of taken photos, shown in the grid. An index here matches the same index in
     * mImgPathList and mSaveBase64List.
     */
    private ArrayList<String> mImageUrlList = new ArrayList<>();
    private ArrayList<String> mImgPathList = new ArrayList<String>();
    private ArrayList<String> mSaveBase64List = new ArrayList<String>();
    /**
     * Created with a count of 1 per signature submit. uploadImgFile counts it down on every
     * outcome.
     */
    private CountDownLatch mCountDownSignImg; // 上传签名结计数器
    private GvImageAdapter gvImageAdapter;
    private Gson mGson = new Gson();
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    /**
     * Created only at the end of initData. If initData returns early because the cache can't be
     * read, it stays null and startRecord and stopRecord do nothing.
     */
    private RecordUtil mRecordUtil = null;
    /**
     * Index into entranceBeanLists, taken from the "position" extra and defaulting to 0.
     */
    private Integer positionn;
    /**
     * Rebuilt by setWorkHourList just before each submit.
     */
    private List<FinishBean.WorkHour> mWorkHours = new ArrayList<>();


    /**
     * Loads the stored session values and the order's intent extras, then limits the result field
     * to 40 characters.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.finish_info);
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = mSps.getString(ProjectConstant_CODE, "");
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, "");
        name = mSps.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = mSps.getString(ProjectConstant_AUTH, "");

        // Keeps the soft keyboard closed when the screen opens.
        KeyBoardUtils.closeKeybord(etDealconnt, this);
        orderno = getIntent().getStringExtra("orderno");
        Ck = getIntent().getStringExtra("listck");
        mExecutorService = Executors.newSingleThreadExecutor();
        dataList = new ArrayList<>();
        title = getIntent().getStringExtra("title");
        statenamee = getIntent().getStringExtra("tv_state_name");
        address = getIntent().getStringExtra("address");
        partyuser = getIntent().getStringExtra("partyuser");
        propertyy = getIntent().getStringExtra("property");
        servtype = getIntent().getStringExtra("servtype");
        outime = getIntent().getStringExtra("outime");
        // A missing "position" extra falls back to index 0.
        positionn = getIntent().getIntExtra("position", 0);
        Log.d(TAG, "cache position" + positionn);
        img = getIntent().getStringExtra("img");
        // Adds the "img" extra even when it is null. The offline submit later clears this list
        // before refilling it.
        image.add(img);

        linFymx.setVisibility(View.GONE);

        btSubmit.setText(getResources().getString(R.string.submission));
        etDealconnt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String edit = editable.toString();
                // Trims anything past 40 characters. For example, pasting 45 characters deletes
                // characters 40 to 45. The deletion fires the watcher again, which then sees 40
                // characters and stops trimming.
                if (edit.length() > 40) {
                    editable.delete(40, editable.length());
                    edit = editable.toString();
                }
                tvHintLimit.setText(edit.length() + "/40");
            }
        });
    }

    /**
     * Wires the press-to-record button and the recording list, then loads the cached order entry.
     * The invitee work-hour list comes from that entry, or else from the cached task details.
     * RecordUtil is created last.
     */
    @SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
    @Override
    public void initData() {

        /**
         * 音频录制
         */
        voiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Each new press drops earlier recordings from dataList, so only the latest
                    // take is kept and listed.
                    case MotionEvent.ACTION_DOWN:
                        // 开始录音
                        dataList.clear();
                        mRecordLimitReached = false;
                        if (mAudioAdapter != null) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                        startTime = System.currentTimeMillis();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //检查录音权限
                            if (!PermissionUtil.checkRecordPermission(FinishOfflineActivity.this)) {
                                // Without permission, this press records nothing and only asks for
                                // it. onRequestPermissionsResult starts recording if the grant
                                // comes back with the expected code.
                                PermissionUtil.initRecordPermission(FinishOfflineActivity.this);
                            } else {
                                startRecord();
                                // startTime is set again after startRecord so the limit counts
                                // from when recording actually started, after the vibration.
                                startTime = System.currentTimeMillis();
                            }
                        } else {
                            startRecord();
                            startTime = System.currentTimeMillis();
                        }
                        break;
                    // 结束录音
                    case MotionEvent.ACTION_UP:
                        stopRecord();
                        break;
                    // 移动录音
                    case MotionEvent.ACTION_MOVE:
                        endTime = System.currentTimeMillis();
                        // Whole seconds since the press. A press held 60.4 s gives 60, which
                        // triggers the stop once.
                        int time = (int) ((endTime - startTime) / 1000);
                        if (time >= 60 && !mRecordLimitReached) {
                            mRecordLimitReached = true;
                            // With permission missing on M and later, no recording was started, so
                            // nothing is stopped. The limit flag is still set for this press.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                //检查录音权限
                                boolean hasRecordPermission = PermissionUtil.checkRecordPermission(FinishOfflineActivity.this);
                                if (hasRecordPermission) {
                                    stopRecord();
                                    BToast.showText(FinishOfflineActivity.this, getResources().getString(R.string.maximum_of_60_seconds));

                                }
                            } else {
                                stopRecord();
                                BToast.showText(FinishOfflineActivity.this, getResources().getString(R.string.maximum_of_60_seconds));
                            }
                            if (mAudioAdapter != null) {
                                mAudioAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // Loudness ratio from RecordUtil, or 0 before it exists. Ratios of 1
                            // or less leave db at 0, which shows the lowest level.
                            double ratio = (mRecordUtil != null) ? mRecordUtil.getVoiceRatio() : 0.0;
                            double db = 0;// 分贝
                            if (ratio > 1) {
                                // Converts the amplitude ratio to decibels. A ratio of 100 gives
                                // 40 dB (image 1), and 1000 gives 60 dB, which fails "< 60" and
                                // shows image 3.
                                db = 20 * Math.log10(ratio);
                            }

                            // Five bands pick the overlay image: under 52, 60, 76, 84 and 100 dB.
                            // Values of 100 dB and above are only logged.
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
                        }
                        break;
                }
                // Consumes every event so the button keeps getting the MOVE and UP events of the
                // same gesture.
                return true;
            }
        });

        // Tapping a recording plays it and arms its delete icon.
        voiceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position indexes dataList, which is the adapter's data.
                File file = dataList.get(position).getFile();
                startPlay(file);
                // The delete handler is attached only after the row is tapped once, and it removes
                // the index captured at that tap.
                view.findViewById(R.id.iv_delectvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks RecordUtil to end playback before removing the entry from the
                        // shared list.
                        mRecordUtil.playEndOrFail(true);
                        dataList.remove(position);
                        if (mAudioAdapter != null) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        // Cached order list written by earlier screens and by this activity's offline submit.
        String json = mSps.getString("EnterAndWorkActivity", null);
        EntranceBeanList oneselfRepairsBean1 = null;
        if (!TextUtils.isEmpty(json)) {
            entranceBeanLists = mGson.fromJson(json, new TypeToken<ArrayList<HashMap<String, EntranceBeanList>>>() {
            }.getType());
            // positionn must be a valid index into the cached list. A shorter list makes get throw
            // IndexOutOfBoundsException here.
            if (entranceBeanLists != null && entranceBeanLists.size() > 0) {
                // Uses the "Enter" entry when one exists and falls back to "Finish" otherwise.
                if (entranceBeanLists.get(positionn).get("Enter") == null) {
                    oneselfRepairsBean1 = entranceBeanLists.get(positionn).get("Finish");
                } else {
                    oneselfRepairsBean1 = entranceBeanLists.get(positionn).get("Enter");
                }
            }
            SYSDiaLogUtils.dismissProgress();
        } else {
            entranceBeanLists = new ArrayList<>();
        }

        // Without a cached entry the method ends here. The work-hour list stays unset and
        // mRecordUtil stays null, so recording does nothing.
        if (oneselfRepairsBean1 == null) {
            BToast.showText(FinishOfflineActivity.this, "获取缓存信息出错，无法离线结单，请重新进入或者缓存尝试");
            return;
        }
        llWorkInfoList.setVisibility(View.GONE);
        // Invitees come from the cached entry when it has them. Otherwise they come from the
        // "TaskDetailsActivity"+orderno cache.
        if (oneselfRepairsBean1.getInvites() != null) {
            mInviteInfos = oneselfRepairsBean1.getInvites();
            if (mInviteInfos != null && mInviteInfos.size() > 0) {
                for (int i = 0; i < mInviteInfos.size(); i++) {
                    // Only invitees whose isagree flag is set are shown and can be given hours.
                    if (mInviteInfos.get(i).isIsagree()) {
                        mInviteInfoListShow.add(mInviteInfos.get(i));
                    }
                }
                StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                lvWorkHours.setLayoutManager(layoutManager1);
                llWorkInfoList.setVisibility(View.VISIBLE);
                // 工时适配器
                InViRecycler inViRecycler = new InViRecycler(FinishOfflineActivity.this, mInviteInfoListShow);
                lvWorkHours.setAdapter(inViRecycler);
                inViRecycler.notifyDataSetChanged();
                inViRecycler.setOnItemClickListener(new InViRecycler.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, int workhour, ViewGroup parent) {
                        mInviteInfoListShow.get(position).setWorkhour(workhour);
                        Log.w("设置工时", "" + mInviteInfoListShow.get(position).getWorkhour());
                        for (int i = 0; i < mInviteInfos.size(); i++) {
                            for (int j = 0; j < mInviteInfoListShow.size(); j++) {
                                if (mInviteInfos.get(i).getIdstaff().equals(mInviteInfoListShow.get(j).getIdstaff())) {
                                    mInviteInfos.get(i).setWorkhour(mInviteInfoListShow.get(j).getWorkhour());
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // Fallback source of invitees: task details cached per order number.
            String workJson = mSps.getString("TaskDetailsActivity" + orderno, null);
            if (!PublicUtils.isEmpty(workJson)) {
                RepairsInfo repairsInfo = mGson.fromJson(workJson, new TypeToken<RepairsInfo>() {
                }.getType());
                if (repairsInfo != null) {
                    // Assumes the cached RepairsInfo has a data section. getData() is dereferenced
                    // without a check.
                    mInviteInfos = repairsInfo.getData().getInviteInfos();
                    if (mInviteInfos != null && mInviteInfos.size() > 0) {
                        for (int i = 0; i < mInviteInfos.size(); i++) {
                            if (mInviteInfos.get(i).isIsagree()) {
                                mInviteInfoListShow.add(mInviteInfos.get(i));
                            }
                        }
                        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                        lvWorkHours.setLayoutManager(layoutManager1);
                        llWorkInfoList.setVisibility(View.VISIBLE);
                        // 工时适配器
                        InViRecycler inViRecycler = new InViRecycler(FinishOfflineActivity.this, mInviteInfoListShow);
                        lvWorkHours.setAdapter(inViRecycler);
                        inViRecycler.notifyDataSetChanged();
                        inViRecycler.setOnItemClickListener(new InViRecycler.ItemClickListener() {
                            @Override
                            public void onItemClick(int position, int workhour, ViewGroup parent) {
                                mInviteInfoListShow.get(position).setWorkhour(workhour);
                                Log.w("设置工时", "" + mInviteInfoListShow.get(position).getWorkhour());
                                for (int i = 0; i < mInviteInfos.size(); i++) {
                                    for (int j = 0; j < mInviteInfoListShow.size(); j++) {
                                        if (mInviteInfos.get(i).getIdstaff().equals(mInviteInfoListShow.get(j).getIdstaff())) {
                                            mInviteInfos.get(i).setWorkhour(mInviteInfoListShow.get(j).getWorkhour());
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
        // RecordUtil shares dataList and mVoiceBeanLst with this activity and reports through
        // mHandler.
        mRecordUtil = new RecordUtil(mHandler, dataList, mVoiceBeanLst, FinishOfflineActivity.this);

    }

    /**
     * Builds one WorkHour (idstaff, hours) per invitee in mInviteInfos, including those not
     * agreed. For invitees A (agreed, 3) and B (not agreed, 0) it yields two entries. Callers run
     * it only when the shown list is non-empty, which means mInviteInfos is set.
     */
    private void setWorkHourList() {
        mWorkHours.clear();
        for (int i = 0; i < mInviteInfos.size(); i++) {
            String idstaff = mInviteInfos.get(i).getIdstaff();
            int workHour = mInviteInfos.get(i).getWorkhour();
            FinishBean.WorkHour workHours = new FinishBean.WorkHour(idstaff, workHour);
            mWorkHours.add(workHours);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_finish_task;
    }

    /**
     * Handles back, add-photo and submit. Submit takes the offline path when NetUtils reports no
     * network, and the online path otherwise.
     */
    @OnClick({R.id.iv_back, R.id.iv_pictures, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back stores gd_start 0. A successful online submit stores 100 instead.
                mSps.putInt("gd_start", 0);
                mSps.commit();
                finish();
                break;
            case R.id.iv_pictures:
                // mHandler hides the button itself once four URIs exist.
                if (mImageUrlList.size() <= pic_Max_Num) {
                    //打开相机权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.checkTakePhotoPermission(this)) {
                        PermissionUtil.initTakePhotoPermissions(this);
                        return;
                    }
                    // 调用相机拍摄

                    // check save
                    File dir = new File(mSavePictures);
                    // Creates only the last directory level, under the external storage root.
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // The photo is named Ck_<millis>.png. pics is also sent as the upload name by
                    // uploadImg and uploadImgFile, so every upload carries the latest photo's
                    // name.
                    pics = System.currentTimeMillis() + ProjectConstant_PNG;
                    cameraSavePath = new File(mSavePictures + Ck + ProjectConstant_UNDER_LINE + pics);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pictureUri = FileProvider.getUriForFile(this, ProjectConstant_FILEPROVIDER, cameraSavePath);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Log.e(TAG, " pictureUri" + pictureUri);
                    } else {
                        pictureUri = Uri.fromFile(cameraSavePath);
                        Log.e(TAG, " pictureUri" + pictureUri);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                    startActivityForResult(intent, PICK);
                } else {
                    BToast.showText(this, getResources().getString(R.string.max_fourimg));
                }
                break;
            case R.id.bt_submit:

                if (!NetUtils.isNetworkConnected(FinishOfflineActivity.this)) {
                    // 离线结单

                    if (mImageUrlList.size() <= 0) {
                        BToast.showText(FinishOfflineActivity.this, getResources().getString(R.string.photo_upload), 2);
                        return;
                    }

                    if (!TextUtils.isEmpty(etDealconnt.getText().toString().trim())) {

                        oneselfRepairsBean = new EntranceBeanList();
                        oneselfRepairsBean.setConn(Conn);
                        oneselfRepairsBean.setPlatform(Conn);
                        oneselfRepairsBean.setCk(Ck);
                        oneselfRepairsBean.setUserCode(code);
                        oneselfRepairsBean.setOrderno(orderno);
                        // The seeded "img" value is replaced by the current photo URIs.
                        if (image.size() > 0)
                            image.clear();
                        image.addAll(mImageUrlList);
                        oneselfRepairsBean.setImg(image);
                        oneselfRepairsBean.setName(name);
                        oneselfRepairsBean.setDevicecode(devicecode);
                        oneselfRepairsBean.setAccesstokens(accesstokens);
                        oneselfRepairsBean.setAuth(auth);
                        oneselfRepairsBean.setResult(etDealconnt.getText().toString().trim());
                        oneselfRepairsBean.setImgnum(mImageUrlList.size());
                        oneselfRepairsBean.setCostfee(0.0);
                        oneselfRepairsBean.setServfee(0.0);
                        oneselfRepairsBean.setOtherfee(0.0);

                        oneselfRepairsBean.setQuotation(quotationList);
                        Log.e(TAG, "传递参数" + title + "------" + statenamee + "------" + Ck + "------2131689947------" + address + "------" + partyuser + "------" + propertyy + "------" + outime + "------" + orderno + "------" + servtype);
                        // Each recording is stored as its local file path plus its length from
                        // FileBean.
                        if (dataList != null && dataList.size() > 0) {
                            List<OneselfRepairsBean.VoiceBean> voiceBeanList = new ArrayList<>();
                            for (FileBean file : dataList) {
                                OneselfRepairsBean.VoiceBean voiceBean = new OneselfRepairsBean.VoiceBean();
                                voiceBean.setFilename(file.getFile().getPath());
                                voiceBean.setDuration("" + file.getFileLength());
                                voiceBeanList.add(voiceBean);
                            }
                            oneselfRepairsBean.setVoice(voiceBeanList);
                        }
                        oneselfRepairsBean.setTitle(title);
                        // The cached order shows the waiting-for-evaluation status text.
                        oneselfRepairsBean.setStatenamee(getResources().getString(R.string.waiting_for_evaluation));
                        oneselfRepairsBean.setPostion(positionn);
                        oneselfRepairsBean.setAddress(address);
                        oneselfRepairsBean.setPartyuser(partyuser);
                        oneselfRepairsBean.setPropertyy(propertyy);
                        oneselfRepairsBean.setServtype(servtype);
                        oneselfRepairsBean.setOutime(outime);
                        // Work hours are attached only when at least one agreed invitee is shown.
                        if (mInviteInfoListShow != null && mInviteInfoListShow.size() > 0) {
                            setWorkHourList();
                            oneselfRepairsBean.setInvites(mInviteInfos);
                            oneselfRepairsBean.setWorkHours(mWorkHours);
                        }

                        // Guards the write below: positionn must still point into the cached list.
                        if (entranceBeanLists.size() <= positionn) {
                            BToast.showText(FinishOfflineActivity.this, "获取缓存信息出错，无法离线结单，请重新进入或者缓存尝试");
                            return;
                        }
                        // Adds or replaces the "Finish" entry and leaves any "Enter" entry in
                        // place. On the next open, initData still reads "Enter" first when it
                        // exists.
                        entranceBeanLists.get(positionn).put("Finish", oneselfRepairsBean);

                        // The whole list is serialized back and committed under the same key it
                        // was read from.
                        String json1 = mGson.toJson(entranceBeanLists);
                        mSps.putString("EnterAndWorkActivity", json1);
                        mSps.commit();
                        // Returns result code 100, the same code a successful online submit
                        // returns.
                        setResult(100);
                        finish();
                    } else {
                        //提示先填写结果
                        BToast.showText(FinishOfflineActivity.this, getResources().getString(R.string.result_cannot_empty));
                    }
                } else {
                    // Order validation for the "DONE" step. A false result stops the submit.
                    boolean flag = PublicUtils.orderValidation(FinishOfflineActivity.this, orderno, Ck, "DONE");
                    if (!flag)
                        return;
                    if (!TextUtils.isEmpty(etDealconnt.getText().toString().trim())) {
                        // With no photos, the online branch does nothing and shows no message.
                        if (mImageUrlList.size() > 0) {
                            // Reuses a latch that is still counting. Otherwise it starts one sized
                            // to the photo count; three photos give a count of 3.
                            if (null == mCountDownLatchPhoto || mCountDownLatchPhoto.getCount() == 0) {
                                mCountDownLatchPhoto = new CountDownLatch(mImageUrlList.size());
                            }
                            SYSDiaLogUtils.showProgressDialog(FinishOfflineActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                            mImageBeanList.clear();
                            // Uploads use mSaveBase64List at the same indices as mImageUrlList, so
                            // both lists must stay aligned.
                            for (int i = 0; i < mImageUrlList.size(); i++) {
                                uploadImg(mSaveBase64List.get(i));
                            }
                            // Captured locally so the worker awaits this latch even after the
                            // field is reset on the UI thread.
                            final CountDownLatch photoLatch = mCountDownLatchPhoto;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A worker thread waits until every upload callback has
                                        // counted down. The latch is cleared afterwards so the next
                                        // submit starts a fresh count.
                                        photoLatch.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            mCountDownLatchPhoto = null;
                                            // Any failed upload leaves fewer ids than photos. With
                                            // three photos and one failure, 2 ≠ 3, so all four
                                            // photo lists are cleared and the photos must be taken
                                            // again.
                                            if (mImageUrlList.size() != mImageBeanList.size()) {
                                                BToast.showText(FinishOfflineActivity.this, "提交异常！请重新拍照后提交！", 2);
                                                synchronized (mImageUrlList) {
                                                    mImageBeanList.clear();
                                                    mImageUrlList.clear();
                                                    mImgPathList.clear();
                                                    mSaveBase64List.clear();
                                                    tvNum.setText(mImageUrlList.size() + pic_Symbol);
                                                    resetGvImg();
                                                    return;
                                                }
                                            }
                                            // All photos uploaded, so the flow moves on to the
                                            // signature step.
                                            showNormalDialog();
                                        }
                                    });
                                }
                            }).start();
                        }

                    } else {
                        //提示先填写结果
                        BToast.showText(this, getResources().getString(R.string.result_cannot_empty));
                    }
                }
                break;
        }
    }

    /**
     * 简单的Dialog对话框
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    private void showNormalDialog() {
        // Full-screen popup for the customer signature. The window is dimmed to alpha 0.4 while it
        // shows, and the dismiss listener restores 1.0.
        View inflate = View.inflate(this, R.layout.activity_qm_select_img_type, null);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        TextView inputCx = inflate.findViewById(R.id.input_cx);
        TextView takeView = inflate.findViewById(R.id.activity_accept_select_img_type_take);
        RelativeLayout leave = inflate.findViewById(R.id.iv_backjk);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        SignatureView signatureView = inflate.findViewById(R.id.signatureviewq);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        inputCx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes the drawn signature.
                signatureView.clear();
            }
        });

        takeView.setOnClickListener(new View.OnClickListener() {
            // 1. SignatureView 回调Save图片并保存本地获取PATH
            // 2. 上传获取图片ID
            // 3. 上传签名ID和Data上传服务器
            @Override
            public void onClick(View v) {
                // getAbsolutePath drops the trailing slash, so for a root of "/sdcard" the file
                // becomes "/sdcard/SavePicturesphoto.png". This also reassigns cameraSavePath to
                // the directory.
                cameraSavePath = new File(mSavePictures);
                String path = cameraSavePath.getAbsolutePath() + "photo.png";
                try {
                    // Saves and uploads only when getSigstatus() reports true. Otherwise it asks
                    // for a signature.
                    if (signatureView.getSigstatus()) {
                        signatureView.save(path);
                        // A fresh single-count latch for each attempt. The worker below waits on
                        // its captured copy.
                        mCountDownSignImg = new CountDownLatch(1);
                        final CountDownLatch signLatch = mCountDownSignImg;
                        SYSDiaLogUtils.showProgressDialog(FinishOfflineActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                        // Asynchronous. The latch is released from the OkHttp callback.
                        uploadImgFile(path);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    signLatch.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        mCountDownSignImg = null;
                                        // An empty id after the wait is taken as a failed upload,
                                        // and the popup stays open.
                                        if (TextUtils.isEmpty(signImgString)) {
                                            BToast.showText(FinishOfflineActivity.this, "签名上传失败", 2);
                                            return;
                                        }
                                        // Sends the finish request, then closes the popup. Its
                                        // dismiss listener restores the window alpha.
                                        finishHttp();
                                        popupWindow.dismiss();
                                    }
                                });
                            }
                        }).start();
                    } else {
                        BToast.showText(FinishOfflineActivity.this, "您还没有签名哦~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    BToast.showText(FinishOfflineActivity.this, "签名保存失败，请重试");
                }
            }
        });
    }

    /**
     * Prepares the signature image for upload: decode the saved file, add a watermark, compress,
     * then encode it as Base64. The result is posted as a JSON Book to FileDataUrl+ImageApi. Every
     * outcome counts mCountDownSignImg down once, so the waiting thread is always released.
     */
    private void uploadImgFile(String imgFilePath) {
        // 压缩图片
        Bitmap bm = BitmapFactory.decodeFile(imgFilePath);
        bm = ImageUtils.CreateBitmapWithWatermark(bm, ImageUtils.CreateWatermark("", bm));
        bm = ImageUtils.compressImage(bm, imgFilePath);
        String dataFile = PublicUtils.bitmapToBase64(bm);
        // 上传文件
        OkHttpClient mOkHttpClient3 = OkHttpSingletonUtil.getInstance();
        String url1 = FileDataUrl + ImageApi;

        Book book = new Book();
        book.setData(dataFile);
        book.setCk(Conn);
        book.setTab(true);
        book.setName(pics);

        String bookJson = mGson.toJson(book);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(JSON, bookJson);
        Request request = new Request.Builder()
                .url(url1)
                .post(body)
                .build();

        mOkHttpClient3.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                BToast.showText(FinishOfflineActivity.this, "请求失败");
                mCountDownSignImg.countDown();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response == null) {
                    Log.e(TAG, "response is null");
                    mCountDownSignImg.countDown();
                    return;
                }
                try {
                    String ResponseBody = response.body().string();
                    if (TextUtils.isEmpty(ResponseBody)) {
                        Log.e(TAG, " response.body() is null");
                        mCountDownSignImg.countDown();
                        return;
                    }
                    Log.e(TAG, "上传图片 ------- " + ResponseBody);
                    ImageBean imageBean = GsonUtil.GsonToBean(ResponseBody, ImageBean.class);
                    if (imageBean == null) {
                        Log.e(TAG, "转ImageBean失败");
                        mCountDownSignImg.countDown();
                        return;
                    }
                    // Success requires both codes to be non-zero. For example, code 1 with wsCode
                    // 0 goes to the failure branch and leaves signImgString unchanged.
                    if (imageBean.getCode() != 0 && imageBean.getWsCode() != 0) {
                        signImgString = imageBean.getData().getFile();
                        mCountDownSignImg.countDown();
                    } else {
                        BToast.showText(FinishOfflineActivity.this, getResources().getString(R.string.photo_reading_failed));
                        mCountDownSignImg.countDown();
                    }
                } catch (IOException | RuntimeException e) {
                    // A body that can't be read or a reply without data still reports.
                    mCountDownSignImg.countDown();
                }
            }
        });
    }

    /**
     * Stores the camera target so the PICK result can still find the file after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pictureUri", pictureUri);
        outState.putString("pics", pics);
        outState.putSerializable("cameraSavePath", cameraSavePath);
    }

    /**
     * Restores the camera target saved in onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureUri = savedInstanceState.getParcelable("pictureUri");
        pics = savedInstanceState.getString("pics");
        cameraSavePath = (File) savedInstanceState.getSerializable("cameraSavePath");
    }

    /*
     * 相机相册数据缓存
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK:
                if (resultCode == RESULT_OK) {
                    // The URI is added first, so the queued redraw already counts the new photo.
                    // The message is handled on the main thread after this method returns.
                    mImageUrlList.add(pictureUri.toString());
                    mHandler.sendEmptyMessage(HANDLE_TAKE_PICTURE);
                    Bitmap bitmap = null;
                    String path = cameraSavePath.getAbsolutePath();

                    bitmap = BitmapFactory.decodeFile(path);
                    // extractThumbnail scales and center-crops to exactly CUT_PIC_SIZE on each
                    // side.
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, CUT_PIC_SIZE, CUT_PIC_SIZE);

                    bitmap = ImageUtils.compressImage(bitmap, path);

                    Log.i("TestFile", pictureUri.toString());
                    baseImgString = PublicUtils.bitmapToBase64(bitmap);
                    // The path list gets the file path while mImageUrlList holds the URI, at the
                    // same index.
                    saveBaseImg(path);
                }
                break;
            // Picked-image result. The URI string is stored as the path.
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    Bitmap bitmapFromUri = PhotoUtils.getBitmapFromUri(data.getData(), this);
                    baseImgString = PublicUtils.bitmapToBase64(bitmapFromUri);
                    saveBaseImg(data.getData().toString());
                }
                break;
            default:
                break;
        }
    }

    /*
     * 全局Handle
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_TAKE_PICTURE:
                    // With three photos this shows "3/4", makes the grid dp2px(180) wide and gives
                    // it three columns.
                    String msgs = mImageUrlList.size() + pic_Symbol;
                    tvNum.setText(msgs);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
                    int size = mImageUrlList.size();
                    params.width = PublicUtils.dp2px(FinishOfflineActivity.this, size * 60);
                    gvImg.setLayoutParams(params);
                    gvImg.setNumColumns(size);
                    if (gvImageAdapter == null) {
                        gvImageAdapter = new GvImageAdapter(FinishOfflineActivity.this);
                        gvImageAdapter.setData(mImageUrlList);
                        gvImg.setAdapter(gvImageAdapter);
                    } else {
                        gvImageAdapter.notifyDataSetChanged();
                    }
                    RelativeLayout.LayoutParams paramsStar = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
                    // At four photos the add button shrinks to 1dp and is hidden, and the grid
                    // moves to a 40px left margin.
                    if (mImageUrlList.size() >= 4) {
                        int dp = PublicUtils.dp2px(FinishOfflineActivity.this, 1);
                        ivPictures.setVisibility(View.INVISIBLE);
                        paramsStar.width = dp;
                        paramsStar.setMargins(0, 0, 0, 0);
                        params.setMargins(40, 0, 0, 0);
                    } else {
                        int dp = PublicUtils.dp2px(FinishOfflineActivity.this, 50);
                        ivPictures.setVisibility(View.VISIBLE);
                        paramsStar.width = dp;
                        params.setMargins(80, 10, 0, 0);
                        paramsStar.setMargins(0, 0, 0, 0);
                    }
                    gvImg.setLayoutParams(params);
                    gvImg.setNumColumns(size);
                    ivPictures.setLayoutParams(paramsStar);
                    break;
                // The adapter is created once over dataList and reattached on each success, so the
                // list redraws.
                case RECORD_SUCCESS:
                    if (mAudioAdapter == null) {
                        mAudioAdapter = new AudioAdapter(FinishOfflineActivity.this);
                        mAudioAdapter.setData(dataList);
                    }
                    voiceLv.setAdapter(mAudioAdapter);
                    break;
                case RECORD_FAIL:
                    BToast.makeText(FinishOfflineActivity.this, getString(R.string.record_fail), Toast.LENGTH_SHORT).show();
                    break;
                case RECORD_TOO_SHORT:
                    //时间太短不提交
                    BToast.makeText(FinishOfflineActivity.this,
                            getString(R.string.time_too_short), Toast.LENGTH_SHORT).show();
                    break;
                case PLAY_COMPLETION:
                    BToast.makeText(FinishOfflineActivity.this,
                            getString(R.string.play_over), Toast.LENGTH_SHORT).show();
                    break;
                case PLAY_ERROR:
                    BToast.makeText(FinishOfflineActivity.this,
                            getString(R.string.play_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 重置布局
     */
    private void resetGvImg() {
        int size = mImageUrlList.size();
        RelativeLayout.LayoutParams paramsStar = (RelativeLayout.LayoutParams) ivPictures.getLayoutParams();
        if (mImageUrlList.size() >= 4) {
            int dp = PublicUtils.dp2px(FinishOfflineActivity.this, 1);
            ivPictures.setVisibility(View.INVISIBLE);
            paramsStar.width = dp;
        } else if (mImageUrlList.size() == 0) {
            paramsStar.setMargins(40, 0, 0, 0);
            ivPictures.setVisibility(View.VISIBLE);
        } else {
            int dp = PublicUtils.dp2px(FinishOfflineActivity.this, 50);
            ivPictures.setVisibility(View.VISIBLE);
            paramsStar.width = dp;
        }
        ivPictures.setLayoutParams(paramsStar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gvImg.getLayoutParams();
        params.width = PublicUtils.dp2px(FinishOfflineActivity.this, size * 60);
        params.setMargins(40, 0, 0, 0);
        gvImg.setLayoutParams(params);
        gvImg.setNumColumns(size);
    }

    /**
     * 保存Img 并添加点击列表
     *
     * @param imgData
     */
    public void saveBaseImg(String imgData) {
        mImgPathList.add(imgData);
        mSaveBase64List.add(baseImgString);
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private ArrayList<String> listPhoto = new ArrayList<>();

            @Override
            public synchronized void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The delete handler is armed only after a cell is tapped, and it removes the
                // index captured at that tap.
                view.findViewById(R.id.reimgone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public synchronized void onClick(View v) { // 删除
                        synchronized (mImageUrlList) {
                            if (mImageUrlList == null) return;
                            // 删除本地图片文件
                            ImageUtils.deleteLocalPhoto(FinishOfflineActivity.this, mImgPathList.get(position));
                            // All four lists drop the same index, which keeps them aligned.
                            // listPhoto was filled from mImgPathList during the tap that armed
                            // this handler.
                            mImageUrlList.remove(position);
                            mImgPathList.remove(position);
                            listPhoto.remove(position);
                            mSaveBase64List.remove(position);
                            tvNum.setText(mImageUrlList == null ? "0" + pic_Symbol : mImageUrlList.size() + pic_Symbol);
                            gvImageAdapter.notifyDataSetChanged();
                            resetGvImg();
                        }
                    }
                });

                // Refreshes the copy of paths from mImgPathList before opening the viewer at the
                // tapped position.
                if (listPhoto != null && listPhoto.size() > 0) {
                    listPhoto.clear();
                }
                listPhoto.addAll(mImgPathList);
                statPhotoViewActivity(position, listPhoto);
            }
        });
    }

    /**
     * 上传图片
     *
     * @param photoBase64
     */
    public void uploadImg(String photoBase64) {
        if (!NetUtils.isNetworkConnected(FinishOfflineActivity.this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            if (null != mCountDownLatchPhoto && mCountDownLatchPhoto.getCount() != 0)
                mCountDownLatchPhoto.countDown();
            return;
        }

        OkHttpClient mOkHttpClient3 = OkHttpSingletonUtil.getInstance();
        String url1 = FileDataUrl + ImageApi;

        Book book = new Book();
        book.setData(photoBase64);
        book.setCk(Conn);
        book.setTab(true);
        book.setName(pics);

        String bookJson = mGson.toJson(book);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, bookJson);
        Request request = new Request.Builder()
                .url(url1)
                .post(body)
                .build();

        mOkHttpClient3.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e(TAG, "请求失败");
                if (null == mCountDownLatchPhoto || mCountDownLatchPhoto.getCount() == 0)
                    return;
                mCountDownLatchPhoto.countDown();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response == null) {
                    if (null == mCountDownLatchPhoto || mCountDownLatchPhoto.getCount() == 0)
                        return;
                    mCountDownLatchPhoto.countDown();
                    return;
                }
                try {
                    String ResponseBody = response.body().string();
                    if (TextUtils.isEmpty(ResponseBody)) {
                        if (null == mCountDownLatchPhoto || mCountDownLatchPhoto.getCount() == 0)
                            return;
                        mCountDownLatchPhoto.countDown();
                        return;
                    }
                    ImageBean imageBean = GsonUtil.GsonToBean(ResponseBody, ImageBean.class);
                    if (imageBean == null) {
                        if (null == mCountDownLatchPhoto || mCountDownLatchPhoto.getCount() == 0)
                            return;
                        mCountDownLatchPhoto.countDown();
                        return;
                    }
                    // A success needs both codes non-zero, as in uploadImgFile.
                    if (imageBean.getCode() != 0 && imageBean.getWsCode() != 0) {
                        synchronized (mImageBeanList) {
                            // Uploads run concurrently, so ids are appended in the order responses
                            // arrive, not in photo order. The lock guards appends from OkHttp
                            // callback threads.
                            mImageBeanList.add(imageBean.getData().getFile()); //获取上传图片返回的唯一ID
                        }
                        if (null == mCountDownLatchPhoto || mCountDownLatchPhoto.getCount() == 0)
                            return;
                        mCountDownLatchPhoto.countDown();
                    } else {
                        BToast.showText(FinishOfflineActivity.this, getResources().getString(R.string.photo_reading_failed));
                        if (null == mCountDownLatchPhoto || mCountDownLatchPhoto.getCount() == 0)
                            return;
                        mCountDownLatchPhoto.countDown();
                    }
                } catch (IOException | RuntimeException e) {
                    // A body that can't be read or a reply without data still reports.
                    if (null == mCountDownLatchPhoto || mCountDownLatchPhoto.getCount() == 0)
                        return;
                    mCountDownLatchPhoto.countDown();
                }
            }
        });
    }

    /**
     * Opens PhotoViewActivity with the path list and the index to show first.
     */
    private void statPhotoViewActivity(int position, ArrayList<String> listPhoto) {
        Intent intent = new Intent(FinishOfflineActivity.this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("listPhoto", listPhoto);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", position);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * 录音操作
     */
    private void startRecord() {
        if (Ck == null) {
            BToast.showText(FinishOfflineActivity.this, "请选择项目再录音");
            return;
        }
        if (mRecordUtil == null)
            return;
        Tvvoice.setVisibility(View.GONE);
        rlRecodingBg.setVisibility(View.VISIBLE);
        rlRecodingBg.bringToFront();
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        mRecordUtil.startRecord(Ck);
    }

    /**
     * Clears the current file and posts RECORD_FAIL, so the toast shows on the main thread.
     */
    private void recordFail() {
        mAudioFile = null;
        mHandler.sendEmptyMessage(RECORD_FAIL);
    }

    /**
     * Records straight to a new file named Ck_ plus the year, month, day, hour, minute and second,
     * concatenated without padding. The first failure in setup or start goes to recordFail.
     */
    private void recordOperation() {
        mMediaRecorder = new MediaRecorder();
        Calendar mCalendar = Calendar.getInstance();
        int yy = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int mm = mCalendar.get(Calendar.MONTH) + 1;
        int dd = mCalendar.get(Calendar.DAY_OF_MONTH);
        int hh = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mt = mCalendar.get(Calendar.MINUTE);
        int ss = mCalendar.get(Calendar.SECOND);

        mAudioFile = new File(mFilePath + Ck + ProjectConstant_UNDER_LINE + yy + mm + dd + hh + mt + ss + ProjectConstant_MPTHREE);
        mAudioFile.getParentFile().mkdirs();
        try {
            mAudioFile.createNewFile();
            // MediaRecorder needs the source set before the output format, and the format before
            // the encoder. prepare must come before start. The settings are AAC at 44.1 kHz and 96
            // kbps in an ADTS stream.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioEncodingBitRate(96000);
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Resets the start time once the recorder is actually running.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            recordFail();
        }
    }

    /**
     * Hides the overlay, then asks RecordUtil to finish the take for Ck. Without a key it only
     * shows the toast.
     */
    private void stopRecord() {
        if (Ck == null) {
            BToast.showText(FinishOfflineActivity.this, "请选择项目再录音");
            return;
        }
        rlRecodingBg.setVisibility(View.GONE);
        if (mRecordUtil == null)
            return;
        mRecordUtil.stopRecord(Ck);
    }

    /**
     * Sends a recording as a multipart form with field "ck" and file part "chunk" to
     * FileDataUrl+VoiceApi. On a reply, it sets the returned file name on voiceBean and appends
     * voiceBean to voiceBeanList.
     */
    private void voiceupload(File file) {

        String reqUrl = FileDataUrl + VoiceApi;
        File uploadFile = new File(file.getPath());
        RequestBody fileBody;
        OkHttpClient mOkHttpClient3 = OkHttpSingletonUtil.getInstance();
        fileBody = okhttp3.RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile);
        okhttp3.MultipartBody multipartBody = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("ck", Conn)
                .addFormDataPart("chunk", uploadFile.getName(), fileBody)
                .build();

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(reqUrl)
                .post(multipartBody)
                .build();

        mOkHttpClient3.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.e("TTT", "" + e.toString());
            }

            @Override
            public void onResponse(okhttp3.Call call, final okhttp3.Response response) throws IOException {
                VoiceFileBean voiceFileBean = GsonUtil.GsonToBean(response.body().string(), VoiceFileBean.class);
                Log.e(TAG, "" + voiceFileBean);
                voiceBean.setFilename(voiceFileBean.getFile());
                //音频
                voiceBeanList.add(voiceBean);
            }
        });
    }

    //释放MediaRecoder
    private void releaseRecorder() {
        // Releases the recorder made by recordOperation and drops the reference so it is not
        // released twice.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts any pending playAudio task.
        mExecutorService.shutdownNow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Frees the microphone and the player.
        if (mRecordUtil != null) {
            mRecordUtil.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_FOR_AUDIO:
                // Starts recording only if the first requested permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecord();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Plays on the executor thread. isPlaying blocks a second start until playEndOrFail clears it.
     */
    private void playAudio(final File file) {
        if (file != null && !isPlaying) {
            isPlaying = true;
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    startPlay(file);
                }
            });
        }
    }

    /**
     * 播放音频
     *
     * @param file
     */
    private void startPlay(File file) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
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
                    // Returning true marks the error as handled, so the player does not also call
                    // the completion listener.
                    playEndOrFail(false);
                    return true;
                }
            });
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            playEndOrFail(false);
            return;
        }
    }

    /**
     * playback complete or fail response
     *
     * @param state playback status
     */
    private void playEndOrFail(boolean state) {
        isPlaying = false;
        mHandler.sendEmptyMessage(state ? PLAY_COMPLETION : PLAY_ERROR);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 提交结单
     */

    private void finishHttp() {
        SYSDiaLogUtils.showProgressDialog(FinishOfflineActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        FinishBean finishBean = new FinishBean();
        finishBean.setPlatform(Conn);
        finishBean.setConn(Conn);
        finishBean.setCk(Ck);
        finishBean.setUserCode(code);
        finishBean.setOrderno(orderno);
        finishBean.setNextnode("SURVEY");
        finishBean.setVersion("2021.0.0.1");
        // An empty service type is sent as "BX".
        finishBean.setServtype(PublicUtils.isEmpty(servtype) ? "BX" : servtype);
        finishBean.setResult(etDealconnt.getText().toString().trim());
        finishBean.setImgnum(mImageBeanList.size());
        finishBean.setImg(mImageBeanList);
        finishBean.setQuotation(quotationList);
        // This voice list is replaced below when RecordUtil's list has entries. Only its first
        // recording is then sent, so two takes still send one file.
        finishBean.setVoice(voiceBeanList);
        finishBean.setCostfee(0.0);
        finishBean.setServfee(0.0);
        finishBean.setTerminal(Mobile);
        finishBean.setOtherfee(0.0);
        finishBean.setName(name);
        finishBean.setDevicecode(devicecode);
        finishBean.setAccesstokens(accesstokens);
        finishBean.setAuth(auth);
        finishBean.setSignimg(signImgString);
        // 设置音频
        if (mVoiceBeanLst != null && mVoiceBeanLst.size() > 0) {
            List<FinishBean.VoiceBean> voices = new ArrayList<>();
            FinishBean.VoiceBean voiceBeans = new FinishBean.VoiceBean();
            voiceBeans.setFilename(mVoiceBeanLst.get(0).getFilename());
            voiceBeans.setDuration(mVoiceBeanLst.get(0).getDuration());
            voices.add(voiceBeans);
            finishBean.setVoice(voices);
        }
        //设置工时
        if (mInviteInfoListShow != null && mInviteInfoListShow.size() > 0) {
            setWorkHourList();
            // Every invitee's hours are sent, not only the agreed ones shown in the list.
            finishBean.setInvitehours(mWorkHours);
        }
        String json = mGson.toJson(finishBean);
        OkHttpUtils
                .build()
                .postOkHttp(Http + Service + Slash + Gateway + Slash + Finish + "?conn=" + Conn, json)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(FinishOfflineActivity.this, getString(R.string.connection_timedout));
                            }
                        });

                    }

                    @Override
                    public void onResponse(String json) {
                        // An empty or unparsable reply ends the submit with a message, and the
                        // screen stays open.
                        if (TextUtils.isEmpty(json)) {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishOfflineActivity.this, "获取数据失败！");
                            return;
                        }
                        CommitBean commitBean = GsonUtil.GsonToBean(json, CommitBean.class);

                        if (commitBean == null) {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FinishOfflineActivity.this, "获取数据失败！");
                            return;
                        }
                        codee = commitBean.getCode();
                        wsCodee = commitBean.getWsCode();

                        final String msg = (String) commitBean.getMsg();
                        // Either result code being 1 counts as success. The screen then stores
                        // gd_start 100 and closes with result 100. Any other reply only shows the
                        // server message.
                        if (codee == 1 || wsCodee == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(FinishOfflineActivity.this, msg, 2);
                                    mSps.putInt("gd_start", 100);
                                    mSps.commit();
                                    setResult(100);
                                    FinishOfflineActivity.this.finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(FinishOfflineActivity.this, msg, 2);
                                }
                            });
                        }
                    }
                });
    }
}
