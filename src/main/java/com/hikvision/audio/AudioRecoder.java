/*
 * Captures microphone audio through an AudioRecord, encodes it with one or more codecs through
 * AudioCodec, and hands the results to registered callbacks. Callers configure it first with
 * setAudioPlayParam, setAECType, setMicroPhone and setRTPType. From the released state,
 * startRecord builds the recorder and buffers; from a stopped state it reuses them. Either way it
 * then opens an encoder for each enabled codec. After that the platform calls
 * onPeriodicNotification once per period: it reads one buffer, splits stereo into two mono
 * channels when needed, runs each enabled codec and optionally muxes the output before the record
 * callback. stopRecord pauses capture and clears the codec choices, while closeRecord frees the
 * recorder and returns to the released state, which forces a full rebuild on the next start.
 */
package com.hikvision.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.os.Build;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音
 */
class AudioRecoder implements AudioRecord.OnRecordPositionUpdateListener {
    private final String     TAG                   = "AudioRecoder";
    /**
     * Every buffer size in this class assumes 16-bit samples, so one sample is 2 bytes per channel
     * and one stereo frame is 4 bytes.
     */
    private final int        AUDIO_FORMAT          = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Lifecycle values held in mRecordState. START means capture is running. STOP, set by
     * stopRecord, keeps the recorder and buffers for a quick restart. RELEASE means nothing is
     * allocated, so startRecord must rebuild everything.
     */
    private final int        RECORD_STATUS_START   = 0;
    private final int        RECORD_STATUS_STOP    = 1;
    private final int        RECORD_STATUS_RELEASE = 2;

    /**
     * The record callback receives encoded or muxed frames tagged with the codec type number. The
     * capture callbacks receive raw PCM: in mono only the plain one is called, while in stereo the
     * plain one gets the left channel and the Ex one gets the right.
     */
    private AudioEngineCallBack.RecordDataCallBack mDataCallBack           = null;
    private AudioEngineCallBack.CaptureDataCallBack mCapDataCallBack       = null;
    private AudioEngineCallBack.CaptureDataCallBackEx mCapDataCallBackEx   = null;
    /**
     * Raw read buffer, sized to mBuffLen by a full start. In mono it also holds the unprocessed
     * tail between passes to the codec.
     */
    private byte[]           mAudioBuffer          = null;
    /**
     * Encoder output, 4096 bytes after each start. Only the PCM path grows it, when a read is
     * larger than the buffer.
     */
    private byte[]           mEncOutBuffer         = null;
    /**
     * Destination of muxAudioData when mbRTPType is set, 4096 bytes. A full start allocates it and
     * closeRecord drops it.
     */
    private byte[]           mMuxOutBuffer         = null;

    /**
     * Per-channel halves of a stereo read, each mBuffLen/2 bytes, filled by stereo2mono and
     * shifted down between encoder passes.
     */
    private byte[] mLeftAudioBuffer            = null;
    private byte[] mRightAudioBuffer           = null;

    /**
     * Kept in step with mChannelNum by setAudioPlayParam: stereo config goes with 2, mono config
     * goes with 1.
     */
    private int              mChannelConfig        = AudioFormat.CHANNEL_CONFIGURATION_MONO;

    private int              mChannelNum           = 1;
    /**
     * True only when the platform echo canceller was created and enabled on the current recorder.
     * getAECType reports it while not released.
     */
    private boolean          mbSystemAEC           = false;
    /**
     * Audio source used only when mAECTYpe is non-zero. Type 0 always records from
     * VOICE_COMMUNICATION, whatever this holds.
     */
    private int              mMic                  = MediaRecorder.AudioSource.MIC;
    private int              mSampleRateInHz       = 8000;
    /**
     * Starting values for 8000 Hz: 8000/25 = 320 frames, 640 bytes, and 8000*16*2/1000 = 256
     * bytes. initAudioFormat replaces all three on every full start, so only it decides the sizes
     * in use.
     */
    private int              mPeriodInFrames       = 1 * (mSampleRateInHz / 25);
    private int              mBuffLen              = mPeriodInFrames * 2;
    private int              mReadDataLen          = mSampleRateInHz * 16 * 2 / 1000;
    /**
     * Starts released, so the first startRecord always builds a recorder.
     */
    private int              mRecordState          = RECORD_STATUS_RELEASE;

    /**
     * Static, so it holds the audio session id of the last recorder built by any instance, or -1
     * below API 16. It is shared through getSessionID.
     */
    private static int       mID                   = 0;

    private AudioCodec       mAudioCodec           = null;
    /**
     * Static as well, so setting it through one instance replaces it for every instance.
     */
    private static AudioEngineCallBack.AMerDataCallBack mAMerDataCallBack = null;

    private AudioRecord      mAudioRecorder        = null;
    /**
     * When true, each encoded frame goes through muxAudioData and the record callback receives
     * mMuxOutBuffer and the muxed length instead of mEncOutBuffer.
     */
    private boolean          mbRTPType             = false;
    /**
     * Value 0 asks for the VOICE_COMMUNICATION source plus the platform echo canceller. Any other
     * value uses mMic with no platform canceller.
     */
    private int              mAECTYpe             = 0;

    /**
     * 设备硬件回音消除
     **/
    private AcousticEchoCanceler mAec              = null;
    private AutomaticGainControl mAgc              = null;

    /**
     * Platform minimum for the current rate and channel setting, also passed as the AudioRecord
     * internal buffer size.
     */
    private int              mMinBufferSize        = 0;

    /**
     * When true, raw PCM from each period is appended to files under mAddr. The files are opened
     * lazily on the first period that writes.
     */
    private boolean          mbDebug               = false;
    private String           mAddr                 =  "/sdcard/";
    private FileOutputStream fos_Ori               = null;
    private FileOutputStream fos_L 				   = null;
    private FileOutputStream fos_R                 = null;
    private FileOutputStream fos_pcm               = null;

    /**
     * Set by the first setAudioPlayParam after a stop. Later calls can add codecs but cannot
     * change rate or channels until stopRecord clears it.
     */
    private boolean          mbRecordParam         = false;

    /**
     * One flag per codec. Several can be on at once, and each enabled codec gets its own encoder
     * open at start and its own encode call per period. Only stopRecord clears them.
     */
    private boolean          mbPCM                 = false;
    private boolean          mbG711A               = false;
    private boolean          mbG711U               = false;
    private boolean          mbG722                = false;
    private boolean          mbG726                = false;
    private boolean          mbMPEG2               = false;
    private boolean          mbAAC                 = false;
    private boolean          mbOPUS                = false;
    private boolean          mbAACLD               = false;
    private boolean          mbG722basic           = false;
    private boolean          mbMP3                 = false;

    /** 设置录音数据回调 */
    public synchronized void setAudioDataCallBack(AudioEngineCallBack.RecordDataCallBack pCallBack) {
        this.mDataCallBack = pCallBack;
    }

    /** 设置采集数据回调 */
    public synchronized void setAudioDataCallBack(AudioEngineCallBack.CaptureDataCallBack pCallBack) {
        this.mCapDataCallBack = pCallBack;
    }

    /** 设置采集数据回调 */
    public synchronized void setAudioDataCallBack(AudioEngineCallBack.CaptureDataCallBackEx pCallBack) {
        this.mCapDataCallBackEx = pCallBack;
    }

    /** 设置混音回调 */
    public synchronized void setAudioDataCallBack(AudioEngineCallBack.AMerDataCallBack pCallBack) {
        // Writes the static field, so the mix callback is shared by all instances, not just this
        // one.
        AudioRecoder.mAMerDataCallBack = pCallBack;
    }

    /**
     * Returns the static session id set by the last full start with AEC type 0 on API 16 or later.
     * It is -1 on older releases and 0 before any such start.
     */
    public static int getSessionID() {
        return mID;
    }

    /**
     * The codec is required: startRecord, abortStart and onPeriodicNotification call it without a
     * null check.
     */
    public AudioRecoder(AudioCodec audioCodec) {
        super();
        mAudioCodec = audioCodec;
    }

    /**
     * Frees the recorder and echo canceller but leaves mRecordState alone; each caller sets the
     * state itself.
     */
    private void releaseRecorder() {
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
        if (mAec != null) {
            mAec.release();
            mAec = null;
        }
    }

    /**
     * Undoes a start whose encoder open failed. It closes the encoders, frees the recorder and
     * marks the state RELEASE, so the next startRecord rebuilds from scratch. The encoder's error
     * code is returned unchanged.
     */
    private int abortStart(int nRet) {
        mAudioCodec.closeAudioEncoder();
        releaseRecorder();
        mRecordState = RECORD_STATUS_RELEASE;
        return nRet;
    }

    /**
     * Codec choices accumulate: each call turns on the flag for its nCodecType, while rate and
     * channel count come only from the first call since the last stopRecord. Example: a call with
     * type 1 followed by one with type 0 enables both G711A and PCM at the first call's rate.
     * nChannel 2 selects stereo; any other value means mono.
     */
    public void setAudioPlayParam(AudioCodecParam audioPlayParam)
    {
        if ( mbRecordParam == false ) {
            mSampleRateInHz = audioPlayParam.nSampleRate;
            if ( audioPlayParam.nChannel == 2 ) {
                mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
                mChannelNum = 2;
            } else {
                mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
                mChannelNum = 1;
            }
            mbRecordParam = true;
        }

        // Types 7 and 8, and any value outside 0 to 12, only log an error and enable nothing.
        switch ( audioPlayParam.nCodecType ) {
            case 0:
                mbPCM = true;
                break;
            case 1:
                mbG711A = true;
                break;
            case 2:
                mbG711U = true;
                break;
            case 3:
                mbG722 = true;
                break;
            case 4:
                mbG726 = true;
                break;
            case 5:
                mbMPEG2 = true;
                break;
            case 6:
                mbAAC = true;
                break;
            case 9:
                mbOPUS = true;
                break;
            case 10:
                mbAACLD = true;
                break;
            case 11:
                mbMP3 = true;
                break;
            case 12:
                mbG722basic = true;
                break;
            default:
                Log.e(TAG, "setAudioParam param err");
                break;
        }
    }

    /**
     * Allowed only while released, because mMic is read when the recorder is built. Values 0, 1
     * and 2 map to DEFAULT, MIC and CAMCORDER; anything else returns an error code and leaves mMic
     * unchanged.
     */
    int setMicroPhone(int mic) {
        if (mRecordState != RECORD_STATUS_RELEASE) {
            return -2147483634;
        }
        switch (mic) {
            case 0:
                mMic = MediaRecorder.AudioSource.DEFAULT;
                return 0;

            case 1:
                mMic = MediaRecorder.AudioSource.MIC;
                return 0;

            case 2:
                mMic = MediaRecorder.AudioSource.CAMCORDER;
                return 0;

            default:
                return -2147483645;
        }
    }

    /**
     * From RELEASE it builds the recorder, sizes the buffers and registers the period listener;
     * from STOP it reuses them and only restarts recording. Then it opens an encoder per enabled
     * codec, does one priming read and enters START. Returns 0 on success or a negative code.
     */
    public int startRecord(int streamID) {

        // A second start while capturing is rejected with the same state error code that
        // stopRecord and setAECType use.
        if (mRecordState == RECORD_STATUS_START) {
            return -2147483634;
        }

        try {
            if ( mRecordState == RECORD_STATUS_RELEASE ) {
                // The size depends on the current rate and channel setting, so setAudioPlayParam
                // must run before a full start.
                mMinBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHz, mChannelConfig, AUDIO_FORMAT);
                if (mAECTYpe == 0) {
                    mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                            mSampleRateInHz,
                            mChannelConfig,
                            AUDIO_FORMAT,
                            mMinBufferSize);
                    if (mAudioRecorder == null) {
                        return Integer.MIN_VALUE;
                    } else {
                        // Session ids and audio effects need API 16. On older releases the session
                        // id is set to -1 and the platform canceller is skipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                            mID = mAudioRecorder.getAudioSessionId();
                            if (android.media.audiofx.AcousticEchoCanceler.isAvailable()) {

                                mAec = AcousticEchoCanceler.create(mID);

                                if (mAec != null) {
                                    int effectEnbled = mAec.setEnabled(true);
                                    // When the platform canceller is enabled, the codec is
                                    // switched with setIntercomType(0) and mbSystemAEC is set,
                                    // which getAECType later reports as 0.
                                    if (effectEnbled == AudioEffect.SUCCESS) {
                                        mbSystemAEC = true;
                                        if(mAudioCodec != null)
                                            mAudioCodec.setIntercomType(0);
                                        Log.e(TAG, "system aec set succ,close hik aec");
                                    } else {
                                        mbSystemAEC = false;
                                        Log.e(TAG, "system aec set fail");
                                    }
                                }
                            } else {
                                mbSystemAEC = false;
                                Log.e(TAG, "system aec unsupportable");
                            }
                        } else {
                            mID = -1;
                        }
                    }
                } else {
                    mbSystemAEC = false;
                    mAudioRecorder = new AudioRecord(mMic,
                            mSampleRateInHz,
                            mChannelConfig,
                            AUDIO_FORMAT,
                            mMinBufferSize);

                    if ( mAudioRecorder == null ) {
                        return Integer.MIN_VALUE;
                    }
                }

                // An AudioRecord that could not be set up reports STATE_UNINITIALIZED. It is
                // released and the start fails before any buffer is allocated.
                if (mAudioRecorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    Log.i(TAG, "AudioRecord STATE_UNINITIALIZED");
                    releaseRecorder();
                    return Integer.MIN_VALUE;
                }

                // Resets mBuffLen, mPeriodInFrames and mReadDataLen from scratch, so the stereo
                // doubling below does not compound over repeated full starts. Example at 16000 Hz
                // stereo: initAudioFormat gives 512 bytes, and doubling gives mBuffLen 1024 and
                // mPeriodInFrames 512.
                initAudioFormat();
                if ( mChannelNum == 2 ) {
                    mBuffLen *= 2;
                    mPeriodInFrames = mBuffLen / 2;
                }

                mAudioBuffer = new byte[mBuffLen];
                if (mAudioBuffer == null) {
                    mAudioRecorder = null;
                    return -2147483646;
                }

                // Each channel half gets mBuffLen/2 bytes, which is mPeriodInFrames, the length
                // each stereo encoder pass consumes.
                if ( mChannelNum == 2 ) {
                    mLeftAudioBuffer = new byte[mBuffLen/2];
                    mRightAudioBuffer = new byte[mBuffLen/2];
                    if (mLeftAudioBuffer == null || mRightAudioBuffer == null) {
                        mAudioRecorder = null;
                        return -2147483646;
                    }
                }

                // The listener period is counted in frames, and stereo frames are 4 bytes, so
                // halving keeps one period equal to one buffer. Example at 8000 Hz stereo:
                // mBuffLen 640, period 320/2 = 160 frames, and 160*4 = 640 bytes. At 8000 Hz mono:
                // 128 frames * 2 = 256 bytes.
                int nNotificationPeriod = mPeriodInFrames;
                if ( mChannelNum == 2 ) {
                    nNotificationPeriod = mPeriodInFrames/2;
                }
                // The listener is registered before recording starts, so the first period already
                // reaches onPeriodicNotification.
                mAudioRecorder.setRecordPositionUpdateListener(this);
                if (mAudioRecorder.setPositionNotificationPeriod(nNotificationPeriod) < 0) {
                    releaseRecorder();
                    return Integer.MIN_VALUE;
                }
                mMuxOutBuffer = new byte[1024*4];
                if (mMuxOutBuffer == null) {
                    mMuxOutBuffer = null;
                    return -2147483646;
                }
            }

            // Reached from both RELEASE and STOP. From STOP, the previous recorder, buffers and
            // listener are reused as they are.
            mAudioRecorder.startRecording();
        } catch (Exception e) {
            // Any exception during setup or start releases the recorder and returns an error code.
            Log.i(TAG, "AudioRecord record exception: " + e.toString());
            releaseRecorder();
            mAudioRecorder = null;
            return -2147483632;
        }


        // Reallocated on every start, including from STOP, because closeRecord drops it.
        mEncOutBuffer = new byte[1024*4];
        if (mEncOutBuffer == null) {
            mEncOutBuffer = null;
            return -2147483646;
        }

        // One encoder per enabled flag, opened in this order. The first failure closes the
        // encoders and ends the start through abortStart.
        if ( mbPCM == true ) {
            int nRet = mAudioCodec.openAudioEncoder(0);
            if (nRet != 0) {
                Log.e(TAG, "pcm openAudioEncoder ERR:" + nRet);
                return abortStart(nRet);
            }
        }
        if ( mbG711A == true ) {
            int nRet = mAudioCodec.openAudioEncoder(1);
            if (nRet != 0) {
                Log.e(TAG, "G711A openAudioEncoder ERR:" + nRet);
                return abortStart(nRet);
            }
        }

        if ( mbG711U == true ) {
            int nRet = mAudioCodec.openAudioEncoder(2);
            if (nRet != 0) {
                Log.e(TAG, "G711U openAudioEncoder ERR:" + nRet);
                return abortStart(nRet);
            }
        }

        if ( mbG722 == true ) {
            int nRet = mAudioCodec.openAudioEncoder(3);
            if (nRet != 0) {
                Log.e(TAG, "G722 openAudioEncoder ERR:" + nRet);
                return abortStart(nRet);
            }
        }

        if ( mbG726 == true ) {
            int nRet = mAudioCodec.openAudioEncoder(4);
            if (nRet != 0) {
                Log.e(TAG, "G726 openAudioEncoder ERR:" + nRet);
                return abortStart(nRet);
            }
        }

        if ( mbMPEG2 == true ) {
            int nRet = mAudioCodec.openAudioEncoder(5);
            if (nRet != 0) {
                Log.e(TAG, "MPEG2 openAudioEncoder ERR:" + nRet);
                return abortStart(nRet);
            }
        }

        if ( mbAAC == true ) {
            int nRet = mAudioCodec.openAudioEncoder(6);
            if (nRet != 0) {
                Log.e(TAG, "AAC openAudioEncoder ERR:" + nRet);
                return abortStart(nRet);
            }
        }

        if ( mbOPUS == true ) {
            int nRet = mAudioCodec.openAudioEncoder(9);
            if (nRet != 0) {
                Log.e(TAG, "OPUS openAudioEncoder ERR:" + nRet);
                return abortStart(nRet);
            }
        }

        if ( mbAACLD == true ) {
            int nRet = mAudioCodec.openAudioEncoder(10);
            if (nRet != 0) {
                Log.e(TAG, "AACLD openAudioEncoder ERR:" + nRet);
                return abortStart(nRet);
            }
        }

        if ( mbG722basic == true ) {
            int nRet = mAudioCodec.openAudioEncoder(12);
            if (nRet != 0) {
                Log.e(TAG, "G722basic openAudioEncoder ERR:" + nRet);
                return abortStart(nRet);
            }
        }

        if ( mbMP3 == true ) {
            int nRet = mAudioCodec.openAudioEncoder(11);
            if (nRet != 0) {
                Log.e(TAG, "MPR openAudioEncoder ERR:" + nRet);
                return abortStart(nRet);
            }
        }


        // One read right after starting. A negative result ends the start with an error code, and
        // the data read is not passed on.
        int nRet = mAudioRecorder.read(mAudioBuffer, 0, mAudioBuffer.length);
        if (nRet < 0) {
            return -2147483632;
        }

        // The state becomes START before the check, so that closeRecord, which returns early while
        // released, really tears everything down on failure.
        mRecordState = RECORD_STATUS_START;
        if (mAudioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            closeRecord();
            Log.e(TAG, "AudioRecord RECORDSTATE_STOPPED");
            return -2147483632;
        }

        return 0;
    }

    /**
     * Stops capture and encoders but keeps the recorder and buffers, so a later startRecord
     * resumes without rebuilding. All codec flags and the rate/channel latch are cleared, so
     * setAudioPlayParam must be called again before the next start or nothing is encoded. A new
     * rate only takes effect after closeRecord, because a restart from STOP reuses the existing
     * recorder.
     */
    public synchronized int stopRecord() {
        int result = 0;
        if (mRecordState != RECORD_STATUS_START) {
            result = -2147483634;
            return result;
        }

        if (mAudioRecorder != null)
            mAudioRecorder.stop();

        if (mAudioCodec != null)
            mAudioCodec.closeAudioEncoder();

        mRecordState = RECORD_STATUS_STOP;

        mbRecordParam = false;

        mbPCM       = false;
        mbG711A     = false;
        mbG711U     = false;
        mbG722      = false;
        mbG726      = false;
        mbMPEG2     = false;
        mbAAC       = false;
        mbOPUS      = false;
        mbAACLD     = false;
        mbG722basic = false;
        mbMP3       = false;

        Log.i(TAG, "stop record");
        return result;
    }

    /**
     * Full teardown from START or STOP: stops and releases the recorder and effects, closes the
     * debug files, drops the record callback and output buffers, and returns to RELEASE. Does
     * nothing while already released.
     */
    public int closeRecord() {
        int result = 0;
        synchronized (this) {
            if (mRecordState == RECORD_STATUS_RELEASE) {
                return result;
            }

            if ( mAudioRecorder != null ) {
                mAudioRecorder.stop();
                // The listener is removed before release, so no further periodic callback is
                // routed to this object for the old recorder.
                mAudioRecorder.setRecordPositionUpdateListener(null);
                mAudioRecorder.release();
                mAudioRecorder = null;
            }

            if (mAec != null) {
                mAec.release();
                mAec = null;
            }

            if (mAgc != null) {
                mAgc.release();
                mAgc = null;
            }

            try {

                // Debug files are closed here only while mbDebug is still true.
                if (mbDebug) {
                    if (fos_Ori != null) {
                        fos_Ori.close();
                        fos_Ori = null;
                    }
                    if (fos_L != null) {
                        fos_L.close();
                        fos_L = null;
                    }
                    if (fos_R != null) {
                        fos_R.close();
                        fos_R = null;
                    }
                    if (fos_pcm != null) {
                        fos_pcm.close();
                        fos_pcm = null;
                    }
                }
            }catch (IOException e) {
                e.printStackTrace();
            }

            // Only the record callback is dropped. The capture callbacks survive a close, while
            // the record callback must be set again.
            mDataCallBack = null;
            mEncOutBuffer = null;
            mMuxOutBuffer = null;
            Log.i(TAG, "close record");
            mRecordState = RECORD_STATUS_RELEASE;
        }
        return result;
    }

    @Override
    public synchronized void onPeriodicNotification(AudioRecord recorder) {
        // Notifications that arrive in STOP or RELEASE are ignored.
        if ( mRecordState == RECORD_STATUS_START ) {
            if (recorder == null) {
                Log.i(TAG, "record obj is null");
            } else {
                // Reads up to one full buffer; at 8000 Hz mono that is 256 bytes.
                int nRet = recorder.read(mAudioBuffer, 0, mAudioBuffer.length);
                if (nRet > 0) {
                    if ( mChannelNum == 1 ) {
                        if (mCapDataCallBack != null) {
                            mCapDataCallBack.onCaptureDataCallBack(mAudioBuffer, nRet);
                        }

                        if (mbDebug) {
                            try {
                                if(fos_pcm == null)  {
                                    fos_pcm = new FileOutputStream(mAddr + "AudioEngine_origin.pcm");
                                }

                                if (fos_pcm != null) {
                                    fos_pcm.write(mAudioBuffer, 0, nRet);
                                }
                            }catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Each pass hands mReadDataLen bytes from the front of mAudioBuffer to
                        // preAudioData. On a 0 result every enabled codec encodes, then the
                        // consumed slice is dropped by shifting the rest down. The loop stops on a
                        // non-zero result or when no bytes remain. Example: a full read of 256
                        // bytes with mReadDataLen 256 runs one pass, and 256 - 256 = 0 ends the
                        // loop.
                        int nRetBytes = nRet;
                        while (true) {
                            nRet = mAudioCodec.preAudioData(mAudioBuffer, mReadDataLen);
                            if (nRet == 0) {
                                if ( mbPCM == true ) {
                                    // Only the PCM path grows the output buffer, to at least the
                                    // number of bytes read.
                                    if (mEncOutBuffer.length < nRetBytes) {
                                        mEncOutBuffer = new byte[nRetBytes];
                                    }

                                    // The second argument is the codec type number, the same value
                                    // the record callback gets as its first argument.
                                    int nWriteBytes = mAudioCodec.encodeAudioData(mEncOutBuffer, 0);
                                    if (nWriteBytes > 0) {
                                        // In RTP mode the encoded bytes are muxed into
                                        // mMuxOutBuffer, and the muxed length replaces
                                        // nWriteBytes.
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(0, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(0, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbG711A == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioData(mEncOutBuffer, 1);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(1, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(1, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbG711U == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioData(mEncOutBuffer, 2);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(2, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(2, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbG722 == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioData(mEncOutBuffer, 3);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(3, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(3, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbG726 == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioData(mEncOutBuffer, 4);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(4, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(4, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbMPEG2 == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioData(mEncOutBuffer, 5);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(5, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(5, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbOPUS == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioData(mEncOutBuffer, 9);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(9, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(9, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbAACLD == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioData(mEncOutBuffer, 10);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(10, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(10, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbAAC == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioData(mEncOutBuffer, 6);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(6, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(6, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbG722basic == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioData(mEncOutBuffer, 12);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(12, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(12, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbMP3 == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioData(mEncOutBuffer, 11);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(11, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(11, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                            } else {
                                break;
                            }

                            // Bytes left after this slice. When positive they are moved to the
                            // front of the buffer for the next pass.
                            nRet = nRetBytes - mReadDataLen;
                            if (nRet <= 0)
                                break;
                            else {
                                nRetBytes = nRet;
                                System.arraycopy(mAudioBuffer, mReadDataLen, mAudioBuffer, 0, nRet);
                            }
                        }
                    } else if ( mChannelNum == 2 ) {
                        // Splits the interleaved read. nMonoLen is the byte count per channel,
                        // half of nRet.
                        int nMonoLen = stereo2mono(mAudioBuffer, nRet, mLeftAudioBuffer, mRightAudioBuffer, 16);
                        if ( nMonoLen > 0 ) {
                            if (mCapDataCallBack != null) {
                                mCapDataCallBack.onCaptureDataCallBack(mLeftAudioBuffer, nMonoLen);
                            }

                            if (mCapDataCallBackEx != null) {
                                mCapDataCallBackEx.onCaptureDataCallBackEx(mRightAudioBuffer, nMonoLen);
                            }

                            // Three debug files are written: the interleaved read plus each
                            // separated channel.
                            if (mbDebug) {
                                try {

                                    if(fos_Ori == null) {
                                        fos_Ori = new FileOutputStream(mAddr + "AudioEngine_original_stereo.pcm");
                                    }
                                    if (fos_Ori != null) {
                                        fos_Ori.write(mAudioBuffer, 0, nRet);
                                    }


                                    if ( fos_L == null ) {
                                        fos_L = new FileOutputStream(mAddr + "AudioEngine_mono_left.pcm");
                                    }
                                    if ( fos_L != null ) {
                                        fos_L.write(mLeftAudioBuffer, 0, nMonoLen);
                                    }

                                    if ( fos_R == null ) {
                                        fos_R = new FileOutputStream(mAddr + "AudioEngine_mono_right.pcm");
                                    }
                                    if ( fos_R != null ) {
                                        fos_R.write(mRightAudioBuffer, 0, nMonoLen);
                                    }

                                }  catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each pass encodes mPeriodInFrames bytes of the left channel with the
                            // same amount of the right channel as reference. It does so for each
                            // of G711A, G711U, PCM, OPUS, AACLD and G722basic that is enabled;
                            // other codec flags are not encoded on this path. Example at 8000 Hz:
                            // nMonoLen 320 and mPeriodInFrames 320 give one pass, and 320 - 320 =
                            // 0 ends it.
                            boolean bNeedBreak = true;
                            while( bNeedBreak ) {
                                if ( mbG711A == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer, mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames, mEncOutBuffer);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(1, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(1, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbG711U == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer, mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames, mEncOutBuffer);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(2, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(2, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbPCM == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer, mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames, mEncOutBuffer);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(0, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(0, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbOPUS == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer, mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames, mEncOutBuffer);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(9, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(9, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbAACLD == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer, mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames, mEncOutBuffer);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(10, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(10, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }
                                if ( mbG722basic == true ) {
                                    int nWriteBytes = mAudioCodec.encodeAudioDataWithRef(mLeftAudioBuffer, mPeriodInFrames, mRightAudioBuffer, mPeriodInFrames, mEncOutBuffer);
                                    if (nWriteBytes > 0) {
                                        if (mbRTPType) {
                                            nWriteBytes = mAudioCodec.muxAudioData(mEncOutBuffer, nWriteBytes, mMuxOutBuffer);
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(12, mMuxOutBuffer, nWriteBytes);
                                            }
                                        } else {
                                            if (mDataCallBack != null) {
                                                mDataCallBack.onRecordDataCallBack(12, mEncOutBuffer, nWriteBytes);
                                            }
                                        }
                                    }
                                }

                                nMonoLen = nMonoLen - mPeriodInFrames;

                                if ( nMonoLen > 0 ) {
                                    System.arraycopy(mLeftAudioBuffer, mPeriodInFrames, mLeftAudioBuffer, 0, nMonoLen);
                                    System.arraycopy(mRightAudioBuffer, mPeriodInFrames, mRightAudioBuffer, 0, nMonoLen);
                                } else {
                                    bNeedBreak = false;
                                }
                            }
                        }
                    }
                } else {
                    // A read of zero, or a negative error code, only logs, and nothing is passed
                    // on.
                    Log.i(TAG, "read bytes is 0");
                }
            }
        }
    }

    /**
     * Required by the listener interface. No marker position is set in this class, so there is
     * nothing to do here.
     */
    @Override
    public void onMarkerReached(AudioRecord recorder) {

    }

    // 将交错的16位立体声数据拆分为左右两路单声道
    public int stereo2mono(byte[] src, int sizesrc, byte[] monol, byte[] monor, int bitsPerSample) {
        // Precondition: sizesrc is a multiple of 4 and each output holds at least sizesrc/2 bytes.
        // Example: bytes L0 L1 R0 R1 L2 L3 R2 R3 give left L0 L1 L2 L3, right R0 R1 R2 R3, and a
        // return of 4. Null or empty input returns 0.
        if (src == null || sizesrc <= 0 || monol == null || monor == null) {
            return 0;
        }

        // Only 2-byte samples pass: any bitsPerSample from 16 to 23 gives 2 after the shift, and
        // anything else returns 0.
        if ((bitsPerSample >> 3) != 2) {
            Log.e(TAG, "stereo2mono: unsupport bits per sample:" + bitsPerSample);
            return 0;
        }

        int dstPos = 0;
        byte[] dst1 = monol;
        byte[] dst2 = monor;

        // Each step copies one 2-byte left sample, then one 2-byte right sample. dstPos advances
        // by 2 per step, so it ends at sizesrc/2.
        for (int i = 0; i < sizesrc; ) {
            dst1[dstPos] = src[i++];
            dstPos++;
            dst1[dstPos] = src[i++];
            dstPos++;
            dst2[dstPos - 2] = src[i++];
            dst2[dstPos - 1] = src[i++];
        }
        if (dstPos == sizesrc / 2)
            return dstPos;
        else
            return dstPos;
    }

    /**
     * Sets bytes per buffer, frames per period and encoder slice size, for mono or for stereo
     * before startRecord doubles them. The four listed rates use 16 ms of 16-bit mono,
     * rate/1000*2*16, so 8000 gives 256 bytes, 16000 gives 512, 32000 gives 1024 and 48000 gives
     * 1536. Other mono rates and stereo at 8000 use 320 bytes. Frames per period are half the
     * bytes, and the slice equals the buffer. Always returns true.
     */
    protected boolean initAudioFormat() {
        if ( mChannelNum == 2 && mSampleRateInHz == 8000 )
        {
            mBuffLen = 320;
            mPeriodInFrames= mBuffLen/2;
            mReadDataLen = mBuffLen;
        }
        else
        {
            if ( (mSampleRateInHz == 8000 || mSampleRateInHz == 16000 || mSampleRateInHz == 32000 || mSampleRateInHz == 48000) )
            {
                mBuffLen = mSampleRateInHz/1000*2*16;
                mPeriodInFrames= mBuffLen/2;
                mReadDataLen = mBuffLen;
            }
            else{
                mBuffLen = 320;
                mPeriodInFrames= mBuffLen/2;
                mReadDataLen = mBuffLen;
            }
        }

        return true;
    }

    /**
     * Forwards the data and size to the static mix callback when one is set.
     */
    private void mixAudio(byte[] szAudioData,int dataSize){
        if (szAudioData == null && dataSize <= 0) {
            return;
        }

        if (mAMerDataCallBack != null) {
            mAMerDataCallBack.onAMerDataCallBack(szAudioData, dataSize);
        }
    }

    /**
     * Same forwarding as mixAudio, to the same static callback.
     */
    private void rtpAudio(byte[] szAudioData,int dataSize) {
        if (szAudioData == null && dataSize <= 0) {
            return;
        }

        if (mAMerDataCallBack != null) {
            mAMerDataCallBack.onAMerDataCallBack(szAudioData,dataSize);
        }

    }

    /**
     * Read for each encoded frame in onPeriodicNotification rather than at start, so it applies
     * from the next period on.
     */
    public void setRTPType(boolean bTrue){
        mbRTPType = bTrue;
    }

    /**
     * Refused only while started. From STOP it is accepted, but the reused recorder keeps its
     * source and canceller until closeRecord forces a rebuild.
     */
    public int setAECType(int nAEEType){
        if(mRecordState == RECORD_STATUS_START){
            return -2147483634;
        }

        mAECTYpe = nAEEType;
        return 0;
    }

    /**
     * While released it returns the requested type. Otherwise it reports what is in effect: 0 if
     * the platform canceller was enabled, 1 if not, even when type 0 was requested.
     */
    public int getAECType(){
        if(mRecordState == RECORD_STATUS_RELEASE){
            return mAECTYpe;
        }

        return mbSystemAEC == true ? 0 : 1;
    }

    /**
     * Takes effect on the next period. Files go to the directory already held in mAddr.
     */
    public void setWriteFile(boolean bWrite) {
        mbDebug = bWrite;
    }

    /**
     * The directory string is joined directly to the file names, so it must end with a path
     * separator.
     */
    public void setWriteFileEx(boolean bWrite,String nAddr) {
        mbDebug = bWrite;
        mAddr = nAddr;
    }
}
