/*
 * Records microphone audio on a background thread and hands the finished clip to
 * SpeechRecognizerCloud. startRecognizer checks the permission, opens an AudioRecord and starts a
 * reader thread. That thread's readLoop stores each chunk's peak in mVolume and appends the
 * samples to mClip. stopRecognizer ends the loop through stopRecording, copies the clip and sends
 * it; cancelRecognizer discards it, and releaseRecognizer also drops the callback. mRecognizing is
 * the flag shared with the reader, and mClip and mClipLength are touched only under the object's
 * lock.
 */
package renterix.com.raworkapp_android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.tencent.aai.cloud.SpeechRecognizerCloud;

import java.util.Arrays;

/**
 * Push-to-talk speech recognition: records 16 kHz mono PCM from the microphone while the
 * button is held, reports the loudness meanwhile, and on release sends the clip to the cloud
 * recognizer, whose text (or failure) goes to the OnResultCallBack on a worker thread.
 */
public class TencentRecognizerUtil {
    private static final String TAG = "TencentRecognizer";
    private static final int SAMPLE_RATE = 16000;
    /**
     * Longest clip the service takes: 60 s
     */
    private static final int MAX_SAMPLES = SAMPLE_RATE * 60;

    public interface OnResultCallBack {
        void successResult(String result);

        void failResult(String result);
    }

    private final Context mContext;
    private OnResultCallBack mCallBack;
    private final SpeechRecognizerCloud mCloud = new SpeechRecognizerCloud();

    private AudioRecord mAudioRecord;
    private Thread mReader;
    private volatile boolean mRecognizing;
    private volatile double mVolume;
    /**
     * Starts with room for 4 s (64000 samples); append doubles it as needed but never past
     * MAX_SAMPLES (960000).
     */
    private short[] mClip = new short[SAMPLE_RATE * 4];
    private int mClipLength;

    public TencentRecognizerUtil(Context context, OnResultCallBack callBack) {
        // Keeps the application context when there is one, so this object does not hold on to the
        // Activity passed in.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mCallBack = callBack;
    }

    /**
     * True while recording
     */
    public boolean isRecognizer() {
        return mRecognizing;
    }

    /**
     * Loudness of the latest audio as a peak amplitude (0..32767); the screens show
     * 20*log10 of it as decibels
     */
    public double getVolume() {
        return mVolume;
    }

    /**
     * Starts recording; a call while recording is ignored
     */
    public synchronized void startRecognizer() {
        if (mRecognizing) {
            return;
        }
        // Without RECORD_AUDIO the failure is reported at once through the callback, on the
        // caller's thread, and nothing is opened.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            fail("没有录音权限");
            return;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer size is in bytes: SAMPLE_RATE / 5 * 2 = 3200 samples * 2 bytes = 6400 bytes,
        // i.e. 200 ms of 16-bit mono. It is raised to the device minimum when that is larger.
        int bufferSize = Math.max(minBuffer, SAMPLE_RATE / 5 * 2);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A recorder that did not initialise is released before reporting, so the microphone
            // is not left held.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                fail("录音启动失败");
                return;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot record: " + e);
            fail("录音启动失败");
            return;
        }
        // State is set only after recording really started, so a failed start leaves mRecognizing
        // false and stop/cancel do nothing.
        mAudioRecord = record;
        mClipLength = 0;
        mVolume = 0;
        mRecognizing = true;
        // Half the byte size in shorts, one short per sample: 6400 bytes give 3200 samples, about
        // 200 ms per read.
        final short[] buffer = new short[bufferSize / 2];
        mReader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(buffer);
            }
        }, "speech-record");
        mReader.start();
    }

    /**
     * Ends recording and sends the clip for recognition
     */
    public void stopRecognizer() {
        // stopRecording returns false when nothing was recording, so a second stop or a stop after
        // a failed start sends no request.
        if (!stopRecording()) {
            return;
        }
        short[] clip;
        int length;
        synchronized (this) {
            // Copies exactly mClipLength samples under the lock; the reader has already been told
            // to stop and joined, so the clip is normally complete.
            clip = Arrays.copyOf(mClip, mClipLength);
            length = mClipLength;
        }
        mCloud.recognize(clip, length, SAMPLE_RATE, new SpeechRecognizerCloud.Listener() {
            @Override
            public void onResult(String text) {
                // Reads the callback into a local so a releaseRecognizer on another thread cannot
                // null it between the check and the call; after release the result is dropped.
                OnResultCallBack cb = mCallBack;
                if (cb != null) {
                    cb.successResult(text);
                }
            }

            @Override
            public void onError(String message) {
                fail(message);
            }
        });
    }

    /**
     * Ends recording and drops the clip
     */
    public void cancelRecognizer() {
        // The clip is only emptied after recording stopped, so no late append refills it.
        stopRecording();
        synchronized (this) {
            mClipLength = 0;
        }
    }

    /**
     * Drops everything; no result comes after this
     */
    public void releaseRecognizer() {
        cancelRecognizer();
        // Cancelling first stops the reader; with the callback null, fail and onResult drop
        // anything that arrives later.
        mCallBack = null;
    }

    private void readLoop(short[] buffer) {
        // Runs until stopRecording clears the flag; each read blocks until the recorder delivers
        // audio.
        while (mRecognizing) {
            AudioRecord record = mAudioRecord;
            if (record == null) {
                break;
            }
            int n = record.read(buffer, 0, buffer.length);
            // A read of 0 or a negative error code does not end recording: the loop waits 20 ms
            // and tries again, unless interrupted.
            if (n <= 0) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            int peak = 0;
            // Peak absolute sample of this chunk, e.g. samples -900, 400 and 1200 give 1200; it is
            // what getVolume reports.
            for (int i = 0; i < n; i++) {
                peak = Math.max(peak, Math.abs((int) buffer[i]));
            }
            mVolume = peak;
            append(buffer, n);
        }
    }

    private synchronized void append(short[] buffer, int n) {
        // Once 60 s are stored, room is 0 and further audio is dropped while recording goes on.
        int room = MAX_SAMPLES - mClipLength;
        int take = Math.min(room, n);
        if (take <= 0) {
            return;
        }
        if (mClipLength + take > mClip.length) {
            // Growth example: capacity 64000, 63000 stored, 3200 new. 66200 exceeds 64000, so the
            // new capacity is min(960000, max(128000, 66200)) = 128000.
            mClip = Arrays.copyOf(mClip, Math.min(MAX_SAMPLES, Math.max(mClip.length * 2, mClipLength + take)));
        }
        System.arraycopy(buffer, 0, mClip, mClipLength, take);
        mClipLength += take;
    }

    /**
     * @return whether a recording was running
     */
    private boolean stopRecording() {
        Thread reader;
        AudioRecord record;
        synchronized (this) {
            // The lock makes sure only one caller takes over a running recording.
            if (!mRecognizing) {
                return false;
            }
            // The flag is cleared first so the reader's loop ends. Reader and recorder are copied
            // to locals so the join happens outside the lock, where the reader's synchronized
            // append can still finish.
            mRecognizing = false;
            reader = mReader;
            record = mAudioRecord;
            mReader = null;
        }
        if (reader != null) {
            try {
                // Waits at most 500 ms for the reader; a read blocked longer is not waited for.
                reader.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            // The recorder reference is cleared only after the join, so the reader sees it for as
            // long as it may still be reading.
            mAudioRecord = null;
        }
        if (record != null) {
            try {
                // stop throws IllegalStateException when the recorder is not recording; release
                // runs either way.
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }
        // Resets the level so a screen polling getVolume sees silence once recording ended.
        mVolume = 0;
        return true;
    }

    private void fail(String message) {
        // The callback may already be null after releaseRecognizer; the message is then dropped.
        OnResultCallBack cb = mCallBack;
        if (cb != null) {
            cb.failResult(message);
        }
    }
}
