/*
 * Screen that ends a work order, or refuses it when launched with opt "Reject", after the worker
 * types a reason and can optionally record voice notes. initView reads the order fields from the
 * launching intent, and initData loads session values from the "user" preferences and wires the
 * controls; initData relies on views that ButterKnife binds in initView. A hold-to-record button
 * drives RecordUtil, which shares mDataLst and mVoiceBeanLst with this activity and reports back
 * through mHandler. Submitting posts form-encoded fields to a URL built from database-stored
 * segments. On success it clears the voice state, sets "gd_start" to 100, broadcasts a refresh,
 * prunes this order's cached entry and finishes.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.model.adapter.AudioAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.EntranceBeanList;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.RecordUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * Works as both the stop screen and the reject screen; the opt extra picks the title, the button
 * text and which post method runs.
 */
public class StopTaskActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_deal_content)
    EditText etDealContent;
    @BindView(R.id.lv_voice)
    ListView lvVoice;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.tv_hint_limit)
    TextView tvHintLimit;
    private String orderno;
    /**
     * Comes from the "listck" extra; it is sent as ck, and both startRecord and stopRecord refuse
     * to act while it is null.
     */
    private String mCk;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    /**
     * Set on each press-down and compared with the time of later move events to measure how long
     * the record button has been held.
     */
    private long mStartTime;
    /**
     * Makes the 60-second cutoff fire only once per press; it is reset on every press-down.
     */
    private boolean mRecordLimitReached;
    private SharedPrefUtil sps;
    /**
     * Name of the preference file, followed by the keys read from it in initData.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private String code;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    /**
     * Session values loaded in initData; any missing key stays null and is joined into the request
     * body as the text "null".
     */
    private String Service, Gateway, Conn, name, Auth, accesstokens, devicecode;
    @BindView(R.id.voice_recording)
    ImageButton voiceRecording;
    /**
     * List instance shared by RecordUtil and AudioAdapter, so recordings that RecordUtil adds
     * appear in lvVoice after notifyDataSetChanged.
     */
    private List<FileBean> mDataLst;
    private long mEndTime;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    /**
     * Created in initData and shut down with shutdownNow in onDestroy.
     */
    private ExecutorService mExecutorService;
    private MediaRecorder mMediaRecorder;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Message codes matched by mHandler; RecordUtil receives mHandler, so these values must agree
     * with what it sends.
     */
    private final int RECORD_SUCCESS = 100;
    private final int RECORD_FAIL = 101;
    private final int RECORD_TOO_SHORT = 102;
    private final int PLAY_COMPLETION = 103;
    private final int PLAY_ERROR = 104;
    private AudioAdapter mAudioAdapter;
    private String nextnode;
    private String version;
    private String servtype;
    private final String Mobile = "Mobile";
    /**
     * URL segments read from the local database when the activity is constructed; a request URL is
     * Http+Service+Slash+Gateway+Slash followed by Stop or Reject.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String Stop = DBManagerSingletonUtil.getDBManager().qurey("Stop");
    private final String Reject = DBManagerSingletonUtil.getDBManager().qurey("Reject");
    private String opt;
    Gson mGson = new Gson();
    /**
     * Index of the last tapped voice row, which a successful submit removes from mDataLst.
     */
    private int mVoiceRecordNum = 0;
    private RecordUtil mRecordUtil = null;
    private List<OneselfRepairsBean.VoiceBean> mVoiceBeanLst = new ArrayList<>();
    /**
     * Formats the current time as year, month and day with Chinese unit characters plus 24-hour
     * time; it is sent as endtime or receivetime.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    private String state;

    @BindView(R.id.rl_voice_level_bg)
    RelativeLayout rlVoiceLevelBg;
    @BindView(R.id.iv_pictures)
    RelativeLayout ivPictures;
    @BindView(R.id.gv_img)
    GridView gvImg;

    /**
     * Reads every order field from the intent; a missing extra leaves its field null.
     */
    @Override
    public void initView() {
        // Must run first, because the setText calls below use the bound views.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.termination);
        orderno = getIntent().getStringExtra("orderno");
        mCk = getIntent().getStringExtra("listck");
        nextnode = getIntent().getStringExtra("nextnode");
        version = getIntent().getStringExtra("version");
        servtype = getIntent().getStringExtra("servtype");
        state = getIntent().getStringExtra("state");
        tvHintLimit.setVisibility(View.VISIBLE);
        opt = getIntent().getStringExtra("opt");
        // The same opt check in onViewClicked sends the request to postRejectTask instead of
        // postStopTask.
        if ("Reject".equals(opt)) {   //如果是拒绝
            tvTitle.setText("拒绝");
            btSubmit.setText("拒单");
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_upgrade_work;
    }

    @Override
    public void initData() {
        // Values read through getString and through getPrimitiveString come from the same "user"
        // file; the two accessors are kept as they stand.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        mExecutorService = Executors.newSingleThreadExecutor();
        mDataLst = new ArrayList<>();
        // Press to start recording, release to stop, and moving the finger updates the level meter
        // and enforces the 60-second limit.
        voiceRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each new press drops the earlier entries, so the list only holds what
                        // was recorded since the last press.
                        mDataLst.clear();
                        mRecordLimitReached = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On Android M and above without record permission it asks for
                            // permission and breaks out, so mStartTime is not updated for that
                            // press.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.checkRecordPermission(StopTaskActivity.this)) {
                                PermissionUtil.initRecordPermission(StopTaskActivity.this);
                                break;
                            } else {
                                startRecord();
                            }
                        } else {
                            startRecord();
                        }
                        // Also set when startRecord returned early because mCk is null.
                        mStartTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Stops only when permission is held, which matches the press-down that
                        // actually started recording.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtil.checkRecordPermission(StopTaskActivity.this)) {
                                stopRecord();
                            }
                        } else {
                            stopRecord();
                        }
                        if (null != mAudioAdapter) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                        break;
                    // The limit is checked only on move events; a finger held perfectly still past
                    // 60 seconds is not cut off here.
                    case MotionEvent.ACTION_MOVE:
                        mEndTime = System.currentTimeMillis();
                        // Whole seconds held; 61,500 ms gives 61, which passes the 60 check once
                        // and sets mRecordLimitReached.
                        int time = (int) ((mEndTime - mStartTime) / 1000);
                        if (time >= 60 && !mRecordLimitReached) {
                            mRecordLimitReached = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (PermissionUtil.checkRecordPermission(StopTaskActivity.this)) {
                                    stopRecord();
                                    BToast.showText(StopTaskActivity.this,
                                            getResources().getString(R.string.maximum_of_60_seconds));
                                }
                            } else {
                                stopRecord();
                                BToast.showText(StopTaskActivity.this,
                                        getResources().getString(R.string.maximum_of_60_seconds));

                            }
                        }
                        Log.d(TAG, "时长---：" + time);
                        if (mMediaRecorder != null) {
                            // convert the peak amplitude to decibels
                            double voiceValue = mMediaRecorder.getMaxAmplitude() / 1.0;
                            double valuedB = 0;
                            // Amplitudes of 0 or 1 keep valuedB at 0, which shows the lowest
                            // level.
                            if (voiceValue > 1) {
                                valuedB = 20 * Math.log10(voiceValue);
                            }
                            Log.d(TAG, "分贝值：" + valuedB);
                            if (valuedB < 52) {
                                rlVoiceLevelBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_1));
                            } else if (valuedB < 60) {
                                rlVoiceLevelBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_2));
                            } else if (valuedB < 76) {
                                rlVoiceLevelBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_3));
                            } else if (valuedB < 84) {
                                rlVoiceLevelBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_4));
                            } else if (valuedB < 100) {
                                rlVoiceLevelBg.setBackground(getResources().getDrawable(R.drawable.yuyin_voice_5));
                            } else {
                                Log.e(TAG, "分贝错误");
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the button keeps its normal
                // touch handling.
                return false;
            }
        });

        // Tapping a row plays its file and then attaches a delete action to that row's delete
        // icon, capturing the tapped index i.
        lvVoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
                mVoiceRecordNum = i;
                startPlay(mDataLst.get(i).getFile());
                Log.e(TAG, "自报语音：" + mDataLst.get(i).getFile());
                view.findViewById(R.id.iv_delectvoice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ends playback before the entry is removed, so the file that was playing
                        // leaves the list.
                        mRecordUtil.playEndOrFail(true);
                        mDataLst.remove(i);
                        if (null != mAudioAdapter) {
                            mAudioAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // Caps the reason at 40 characters and shows the count in tvHintLimit.
        etDealContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String remark = s.toString().trim();
                // Typing 45 characters deletes positions 40 to 45 of the raw text, and the counter
                // then reads "40/40".
                if (remark.length() > 40) {
                    s.delete(40, s.length());//删除多余字数。
                    remark = s.toString();
                }
                tvHintLimit.setText(remark.length() + "/40");

            }
        });
        // RecordUtil gets the handler and both shared lists, so changes it makes to them are seen
        // here without copying.
        mRecordUtil = new RecordUtil(mHandler, mDataLst, mVoiceBeanLst, StopTaskActivity.this);
    }


    @OnClick({R.id.bt_submit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // Order checks done by PublicUtils come first; if they fail, nothing is posted.
                if (!PublicUtils.orderValidation(this, orderno, mCk, state)) {
                    return;
                }
                String istyle;

                // The reason must not be blank, and the device must be online before either
                // request is sent.
                if (!PublicUtils.isEmpty(etDealContent.getText().toString().trim())) {  //结束原因不能为空
                    if (NetUtils.isNetworkAvailable(this)) {
                        if ("Reject".equals(opt)) {
                            postRejectTask();
                        } else {
                            postStopTask();
                        }
                    } else {
                        istyle = "无网络状态，无法提交！";
                        BToast.showText(this, istyle);
                    }
                } else {
                    istyle = getResources().getString(R.string.please_fillin_reasons);
                    BToast.showText(this, istyle);
                }
                break;
            case R.id.iv_back:
                // Leaving by the back button records 0 under "gd_start"; a successful submit
                // records 100 instead.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts any task still running on the single-thread executor when the screen goes
        // away.
        mExecutorService.shutdownNow();
    }

    /**
     * start play record
     */
    private void startPlay(File file) {
        mRecordUtil.playRecord(file);
    }

    /**
     * Hides the hint, shows the level meter, vibrates for 200 ms, then starts recording under the
     * key mCk.
     */
    private void startRecord() {
        if (mCk == null) {
            BToast.showText(this, "请选择项目再录音");
            return;
        }
        tvVoice.setVisibility(View.GONE);
        rlVoiceLevelBg.setVisibility(View.VISIBLE);
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vib.vibrate(200);
        mRecordUtil.startRecord(mCk);
    }

    /**
     * Hides the level meter before RecordUtil stops the recording under the same mCk key used at
     * start.
     */
    private void stopRecord() {
        if (mCk == null) {
            BToast.showText(this, "请选择项目再录音");
            return;
        }
        rlVoiceLevelBg.setVisibility(View.GONE);
        mRecordUtil.stopRecord(mCk);
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so these
     * cases run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The adapter is created once around mDataLst, and each later success sets it on
                // the list again.
                case RECORD_SUCCESS:
                    if (null == mAudioAdapter) {
                        mAudioAdapter = new AudioAdapter(StopTaskActivity.this);
                        mAudioAdapter.setData(mDataLst);
                    }
                    lvVoice.setAdapter(mAudioAdapter);
                    break;
                case RECORD_FAIL:
                    BToast.showText(StopTaskActivity.this, getString(R.string.record_fail));
                    break;
                // Shows the hold-to-record hint again because startRecord hid it.
                case RECORD_TOO_SHORT:
                    BToast.showText(StopTaskActivity.this, getString(R.string.time_too_short));
                    tvVoice.setVisibility(View.VISIBLE);

                    if (null != mAudioAdapter) {
                        mAudioAdapter.notifyDataSetChanged();
                    }
                    break;
                case PLAY_COMPLETION:
                    BToast.showText(StopTaskActivity.this, getString(R.string.play_over));
                    break;
                case PLAY_ERROR:
                    BToast.showText(StopTaskActivity.this, getString(R.string.play_error));
                    break;
            }
        }
    };

    /**
     * Shows a non-cancelable progress dialog and posts the stop request; only the reason is
     * URL-encoded, and every other value is joined into the body as is.
     */
    private void postStopTask() {
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            long header = System.currentTimeMillis();
            Date date1 = new Date(header);
            // URLEncoder.encode can throw for the charset name, which is caught below; the
            // progress dialog is not dismissed in that catch.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + Stop,
                    "platform=" + Conn +
                            "&Conn=" + Conn +
                            "&ck=" + mCk +
                            "&orderno=" + orderno +
                            "&nextnode=" + nextnode +
                            "&version=" + version +
                            "&UserCode=" + code +
                            "&name=" + name +
                            "&terminal=" + Mobile +
                            "&Auth=" + Auth +
                            "&servtype=" + servtype +
                            "&devicecode=" + devicecode +
                            "&accesstokens=" + accesstokens +
                            "&endreason=" + URLEncoder.encode(etDealContent.getText().toString().trim(), "UTF-8") +
                            "&endtime=" + simpleDateFormat.format(date1),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(final String result) {
                            // An empty or unparsable response only closes the dialog and keeps the
                            // screen open for another try.
                            if (PublicUtils.isEmpty(result)) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (commitBean == null) {
                                SYSDiaLogUtils.dismissProgress();
                                return;
                            }
                            int code = commitBean.getCode();
                            int wscode = commitBean.getWsCode();
                            // A zero in either code or wsCode counts as failure; for example code
                            // 1 with wsCode 0 shows the server message and returns.
                            if (code == 0 || wscode == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(StopTaskActivity.this, (String) commitBean.getMsg(), 2);
                                    }
                                });
                                return;
                            }
                            // Success path: the UI work is posted to the main thread, because it
                            // touches views and finishes the activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(StopTaskActivity.this, (String) commitBean.getMsg(), 2);
                                    if (mVoiceBeanLst != null && mVoiceBeanLst.size() > 0) {
                                        mVoiceBeanLst.clear();
                                    }

                                    if (mDataLst != null && mDataLst.size() > 0) {
                                        // Removes the row at mVoiceRecordNum, which is the last
                                        // row tapped and 0 if none was tapped.
                                        mDataLst.remove(mVoiceRecordNum);
                                        mAudioAdapter.notifyDataSetChanged();
                                    }
                                    sps.putInt("gd_start", 100);
                                    sps.commit();

                                    setResult(100);
                                    if ("Reject".equals(opt)) {
                                        CallBackData.showCallBack("");
                                    }
                                    // A local broadcast with refreshInfo "yes" goes to in-app
                                    // listeners, and a global broadcast with the
                                    // TaskDetailsActivity action follows.
                                    Intent intent1 = new Intent("zachary");
                                    intent1.putExtra("refreshInfo", "yes");
                                    LocalBroadcastManager.getInstance(StopTaskActivity.this).sendBroadcast(intent1);

                                    Intent intent = new Intent();
                                    intent.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                                    sendBroadcast(intent);
                                    // Prunes this order from the cached list before finishing;
                                    // needCacheClear may itself call finish.
                                    needCacheClear();
                                    finish();
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as postStopTask but sent to the Reject endpoint, with the fields reason and
     * receivetime and the key conn in lower case.
     */
    private void postRejectTask() {
        try {
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            long header = System.currentTimeMillis();
            Date date1 = new Date(header);
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + Reject,
                    "platform=" + Conn +
                            "&conn=" + Conn +
                            "&ck=" + mCk +
                            "&UserCode=" + code +
                            "&orderno=" + orderno +
                            "&servtype=" + servtype +
                            "&name=" + name +
                            "&Auth=" + Auth +
                            "&nextnode=" + nextnode +
                            "&reason=" + URLEncoder.encode(etDealContent.getText().toString().trim(), "UTF-8") +
                            "&terminal=" + Mobile +
                            "&version=" + version +
                            "&devicecode=" + devicecode +
                            "&accesstokens=" + accesstokens +
                            "&receivetime=" + simpleDateFormat.format(date1),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(final String result) {
                            // The dialog is dismissed as soon as any response arrives, before the
                            // result is checked.
                            SYSDiaLogUtils.dismissProgress();
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }
                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (commitBean == null) {
                                return;
                            }
                            int code = commitBean.getCode();
                            int wscode = commitBean.getWsCode();
                            // A zero in either code or wsCode counts as failure, as in
                            // postStopTask.
                            if (code == 0 || wscode == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(StopTaskActivity.this, (String) commitBean.getMsg(), 2);
                                    }
                                });
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(StopTaskActivity.this, (String) commitBean.getMsg(), 2);
                                    if (mVoiceBeanLst != null && mVoiceBeanLst.size() > 0) {
                                        mVoiceBeanLst.clear();
                                    }

                                    if (mDataLst != null && mDataLst.size() > 0) {
                                        mDataLst.remove(mVoiceRecordNum);
                                        mAudioAdapter.notifyDataSetChanged();
                                    }
                                    sps.putInt("gd_start", 100);
                                    sps.commit();

                                    setResult(100);
                                    Intent intent2 = new Intent("zachary");
                                    intent2.putExtra("refreshInfo", "yes");
                                    LocalBroadcastManager.getInstance(StopTaskActivity.this).sendBroadcast(intent2);

                                    Intent intent = new Intent();
                                    intent.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                                    sendBroadcast(intent);
                                    needCacheClear();
                                    finish();
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // Closes the dialog that was shown at the top of the try block.
            SYSDiaLogUtils.dismissProgress();
            e.printStackTrace();
        }
    }

    /**
     * Removes this order from the JSON list cached under "EnterAndWorkActivity"; each element maps
     * "Enter" and "Finish" to order entries.
     */
    private void needCacheClear() {

        // Runs only while connected; when offline it shows a toast and leaves the cache as it was.
        if (NetUtils.isNetworkConnected(this)) {
            String TaskDetailsActivity = sps.getString("EnterAndWorkActivity", null);
            if (!TextUtils.isEmpty(TaskDetailsActivity)) {
                ArrayList<HashMap<String, EntranceBeanList>> entranceList = mGson.fromJson(TaskDetailsActivity, new TypeToken<ArrayList<HashMap<String, EntranceBeanList>>>() {
                }.getType());
                // Size is read once, which holds because the loop breaks right after the single
                // removal.
                int size = entranceList.size();
                Log.e(TAG, "移除参数————" + orderno);
                for (int i = 0; i < size; i++) {
                    // The first element whose Enter or Finish order number matches is removed;
                    // with three entries and a match at index 1, two remain.
                    if (Objects.equals(entranceList.get(i).get("Enter").getOrderno(), orderno) || orderno.equals(entranceList.get(i).get("Finish").getOrderno())) {
                        entranceList.remove(i);
                        TaskDetailsActivity = mGson.toJson(entranceList);
                        // The shortened list is written back, and the per-order key
                        // "TaskDetailsActivity" followed by the order number is removed.
                        sps.putString("EnterAndWorkActivity", TaskDetailsActivity);
                        sps.commit();
                        sps.remove("TaskDetailsActivity" + orderno);
                        finish();
                        break;
                    }
                }
            }
        } else {
            BToast.showText(this, "请在联网情况下清除缓存");
        }
    }
}
