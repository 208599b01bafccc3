package renterix.com.raworkapp_android.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.OneselfRepairsBean;
import renterix.com.raworkapp_android.model.bean.VoiceFileBean;

/**
 * Voice notes of a work order: records from the microphone (AAC, one file per press), keeps
 * each recording of a second or more in the screen's file list, uploads it to the file
 * service (VoiceApi) and adds the stored name and length to the screen's voice list, and
 * plays recordings back. Results go to the screen's handler as the codes below.
 */
public class RecordUtil {
    private static final String TAG = "RecordUtil";
    public static final int RECORD_SUCCESS = 100;
    public static final int RECORD_FAIL = 101;
    public static final int RECORD_TOO_SHORT = 102;
    public static final int PLAY_COMPLETION = 103;
    public static final int PLAY_ERROR = 104;

    private final Handler mHandler;
    private final List<FileBean> mDataList;
    private final List<OneselfRepairsBean.VoiceBean> mVoiceList;
    private final Context mContext;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private MediaRecorder mMediaRecorder;
    private File mAudioFile;
    private long mStartTime;
    private MediaPlayer mMediaPlayer;
    private volatile boolean mIsPlaying;

    public RecordUtil(Handler handler, List<FileBean> dataList, List<OneselfRepairsBean.VoiceBean> voiceList, Context context) {
        mHandler = handler;
        mDataList = dataList;
        mVoiceList = voiceList;
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // ---- recording ----

    /**
     * Starts recording into a new file named after the company (ck) and the time. When the
     * screen has emptied its file list, the uploaded voices of the old files are dropped too.
     */
    public void startRecord(final String ck) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDataList != null && mDataList.isEmpty() && mVoiceList != null) {
                    mVoiceList.clear();
                }
            }
        });
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                releaseRecorder();
                recordOperation(ck);
            }
        });
    }

    /**
     * Stops recording. A recording shorter than a second is dropped (RECORD_TOO_SHORT);
     * otherwise it joins the file list (RECORD_SUCCESS) and is uploaded.
     */
    public void stopRecord(final String ck) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                stopOperation(ck);
            }
        });
    }

    /**
     * Current loudness as the recorder's peak amplitude since the last call (0 when idle);
     * the screens show 20*log10 of it as decibels
     */
    public double getVoiceRatio() {
        MediaRecorder recorder = mMediaRecorder;
        if (recorder == null) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void recordOperation(String ck) {
        File dir = mContext.getExternalFilesDir("audio");
        if (dir == null) {
            dir = new File(mContext.getFilesDir(), "audio");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            recordFail();
            return;
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        mAudioFile = new File(dir, ck + "_" + time + ".mp3");
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioEncodingBitRate(96000);
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot record: " + e);
            releaseRecorder();
            recordFail();
        }
    }

    private void stopOperation(String ck) {
        if (mMediaRecorder == null || mAudioFile == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded; the length check below drops it
            Log.w(TAG, "stop: " + e);
        }
        releaseRecorder();
        final int during = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        final File file = mAudioFile;
        mAudioFile = null;
        if (during < 1) {
            if (!file.delete()) {
                Log.w(TAG, "cannot delete " + file);
            }
            mHandler.sendEmptyMessage(RECORD_TOO_SHORT);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FileBean bean = new FileBean();
                bean.setFile(file);
                bean.setFileLength(during);
                if (mDataList != null) {
                    mDataList.add(bean);
                }
                mHandler.sendEmptyMessage(RECORD_SUCCESS);
            }
        });
        upload(file, during);
    }

    private void recordFail() {
        mAudioFile = null;
        mHandler.sendEmptyMessage(RECORD_FAIL);
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Sends the file as a multipart form ("ck" = the enterprise, "chunk" = the file) to
     * FileDataUrl + VoiceApi; the reply names the stored file
     */
    private void upload(File file, final int during) {
        DBManager db = DBManagerSingletonUtil.getDBManager();
        String url = db.qurey("FileDataUrl") + db.qurey("VoiceApi");
        String conn = new SharedPrefUtil(mContext, db.qurey("USER_SHARED")).getPrimitiveString(db.qurey("CONN"), "");
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ck", conn == null ? "" : conn)
                .addFormDataPart("chunk", file.getName(), fileBody)
                .build();
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad voice url " + url);
            return;
        }
        OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "voice upload failed: " + e);
                // offline (FinishOfflineActivity) the recording is kept by its local path
                if (NetUtils.isNetworkConnected(mContext)) {
                    mHandler.sendEmptyMessage(RECORD_FAIL);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res;
                try {
                    res = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                } finally {
                    response.close();
                }
                final VoiceFileBean voiceFile = GsonUtil.GsonToBean(res, VoiceFileBean.class);
                if (voiceFile == null || PublicUtils.isEmpty(voiceFile.getFile())) {
                    Log.e(TAG, "voice upload refused: " + res);
                    mHandler.sendEmptyMessage(RECORD_FAIL);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OneselfRepairsBean.VoiceBean voice = new OneselfRepairsBean.VoiceBean();
                        voice.setFilename(voiceFile.getFile());
                        voice.setDuration(String.valueOf(during));
                        if (mVoiceList != null) {
                            mVoiceList.add(voice);
                        }
                    }
                });
            }
        });
    }

    /**
     * Frees the microphone and the player when the screen closes; a recording still running is
     * dropped
     */
    public void release() {
        stopPlayer();
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                releaseRecorder();
            }
        });
        mExecutor.shutdown();
    }

    // ---- playing ----

    /**
     * Plays a recording; a playback already running is stopped first
     */
    public void playRecord(File file) {
        if (file == null) {
            return;
        }
        stopPlayer();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(file.getAbsolutePath());
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playEndOrFail(true);
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playEndOrFail(false);
                    return true;
                }
            });
            mMediaPlayer.setVolume(1, 1);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mIsPlaying = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + file + ": " + e);
            playEndOrFail(false);
        }
    }

    /**
     * Ends the playback: PLAY_COMPLETION when it ended (or was ended), PLAY_ERROR when it failed.
     * Nothing is reported when nothing was playing.
     */
    public void playEndOrFail(boolean isEnd) {
        boolean wasPlaying = mIsPlaying || mMediaPlayer != null;
        stopPlayer();
        if (!wasPlaying) {
            return;
        }
        mHandler.sendEmptyMessage(isEnd ? PLAY_COMPLETION : PLAY_ERROR);
    }

    private void stopPlayer() {
        mIsPlaying = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
